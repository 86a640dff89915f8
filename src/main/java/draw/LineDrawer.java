/*
 * Gives one value per point, so ChartDraw's defaults make a range of just that value and draw one
 * segment per step.
 */
package draw;

import android.graphics.Paint;

import entity.KLineEntity;

/** The WR line. */
public class LineDrawer implements ChartDraw {
  public Paint linePaint;

  @Override
  public float[] values(KLineEntity point) {
    return new float[] {point.r};
  }

  @Override
  public Paint[] paints() {
    return new Paint[] {linePaint};
  }
}
