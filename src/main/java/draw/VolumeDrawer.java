/*
 * Draws a volume bar per point from zero, plus the volume MA segments. The fixed minimum of 0
 * anchors the scale at the area's bottom.
 */
package draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import entity.KLineEntity;
import kline.KLineChartView;

/** The volume area: bars from zero in the up or down colour, with volume MA5 and MA10. */
public class VolumeDrawer implements ChartDraw {
  public Paint upPaint, downPaint, ma5Paint, ma10Paint;
  public float barWidth;

  @Override
  public float[] values(KLineEntity point) {
    return new float[] {point.volMa5, point.volMa10};
  }

  @Override
  public Paint[] paints() {
    return new Paint[] {ma5Paint, ma10Paint};
  }

  @Override
  public float getMaxValue(KLineEntity point) {
    // Example: volume 400 with both MAs below it gives 400; a larger MA raises the top instead.
    return Math.max(point.volume, ChartDraw.super.getMaxValue(point));
  }

  @Override
  public float getMinValue(KLineEntity point) {
    return 0;
  }

  @Override
  public void drawTranslated(KLineEntity last, KLineEntity cur, float lastX, float curX, Canvas canvas, KLineChartView view) {
    float half = barWidth * view.currentScale / 2;
    // With a minimum of 0, the y of 0 is volRect's bottom. Example: volMax 1000 on a 100 px area
    // puts volume 400 at 60 px below the top.
    canvas.drawRect(curX - half, view.getY(this, cur.volume), curX + half, view.getY(this, 0), cur.close >= cur.open ? upPaint : downPaint);
    ChartDraw.super.drawTranslated(last, cur, lastX, curX, canvas, view);
  }
}
