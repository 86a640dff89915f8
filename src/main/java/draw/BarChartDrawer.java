/*
 * Widens the default value range so that both zero and the MACD bar fit. It then draws each bar
 * before the DIF and DEA segments, which come from ChartDraw's default.
 */
package draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import entity.KLineEntity;
import kline.KLineChartView;

/** MACD: bars from zero in the up or down colour, with the DIF and DEA lines. */
public class BarChartDrawer implements ChartDraw {
  public Paint upPaint, downPaint, firstLinePaint, secondLinePaint, thirdLinePaint;
  public float lineWidth;

  @Override
  public float[] values(KLineEntity point) {
    return new float[] {point.dif, point.dea};
  }

  @Override
  public Paint[] paints() {
    return new Paint[] {firstLinePaint, secondLinePaint};
  }

  @Override
  public float getMaxValue(KLineEntity point) {
    // Example: macd -0.5, dif 0.3 and dea 0.1 give a max of 0.3 and, below, a min of -0.5.
    return Math.max(Math.max(point.macd, 0), ChartDraw.super.getMaxValue(point));
  }

  @Override
  public float getMinValue(KLineEntity point) {
    return Math.min(Math.min(point.macd, 0), ChartDraw.super.getMinValue(point));
  }

  @Override
  public void drawTranslated(KLineEntity last, KLineEntity cur, float lastX, float curX, Canvas canvas, KLineChartView view) {
    float half = lineWidth * view.currentScale / 2;
    // The bar spans from the y of the larger of macd and zero to the smaller, so it rises for
    // positive values and drops for negative ones. Its width follows currentScale.
    canvas.drawRect(curX - half, view.getY(this, Math.max(cur.macd, 0)), curX + half, view.getY(this, Math.min(cur.macd, 0)), cur.macd >= 0 ? upPaint : downPaint);
    ChartDraw.super.drawTranslated(last, cur, lastX, curX, canvas, view);
  }
}
