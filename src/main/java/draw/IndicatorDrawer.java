/*
 * Supplies three indicator values per point and their paints, leaving the drawing and the range to
 * ChartDraw's defaults.
 */
package draw;

import android.graphics.Paint;

import entity.KLineEntity;

/** Three indicator lines: 0 KDJ, 1 RSI (6, 12, 24). */
public class IndicatorDrawer implements ChartDraw {
  public Paint firstPaint, secondPaint, thirdPaint;
  final int type;

  public IndicatorDrawer(int type) {
    this.type = type;
  }

  @Override
  public float[] values(KLineEntity point) {
    // Any type other than 0 gives the RSI values.
    return type == 0 ? new float[] {point.k, point.d, point.j} : new float[] {point.rsi1, point.rsi2, point.rsi3};
  }

  @Override
  public Paint[] paints() {
    return new Paint[] {firstPaint, secondPaint, thirdPaint};
  }
}
