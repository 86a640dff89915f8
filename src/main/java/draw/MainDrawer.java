/*
 * Draws the main area per point. In line mode it draws a filled strip and a close-price segment
 * from the previous point; otherwise it draws a candle with wicks. The enabled MA lines are drawn
 * over either. The candle's high and low set the range.
 */
package draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import entity.KLineEntity;
import kline.KLineChartView;

/** The main area: candles, or the close-price line with its area, and the MA lines that are on. */
public class MainDrawer implements ChartDraw {
  public float candleWidth, candleLineWidth;
  public Paint linePaint, lineAreaPaint, upPaint, downPaint, ma5Paint, ma10Paint, ma30Paint, ma60Paint;
  public Paint selectorTextPaint, selectorBackgroundPaint, selectorFramePaint;
  public boolean candleSolid, drawLine, drawMa5, drawMa10, drawMa30, drawMa60, drawSelector;
  public int lineType;
  public KLineChartView chartView;
  public Context context;

  @Override
  public float[] values(KLineEntity point) {
    return new float[] {point.ma5, point.ma10, point.ma30, point.ma60};
  }

  @Override
  public Paint[] paints() {
    // A null paint skips that MA line in ChartDraw's default, so the draw flags decide which MAs
    // appear.
    return new Paint[] {drawMa5 ? ma5Paint : null, drawMa10 ? ma10Paint : null, drawMa30 ? ma30Paint : null, drawMa60 ? ma60Paint : null};
  }

  @Override
  public float getMaxValue(KLineEntity point) {
    // Only high and low set the main scale; MA values are not counted.
    return point.high;
  }

  @Override
  public float getMinValue(KLineEntity point) {
    return point.low;
  }

  @Override
  public void drawTranslated(KLineEntity last, KLineEntity cur, float lastX, float curX, Canvas canvas, KLineChartView view) {
    if (drawLine) {
      float lastY = view.getY(this, last.close), curY = view.getY(this, cur.close), bottom = view.mainRect.bottom;
      // Each step fills a quad from the area's bottom up to the two close points; together the
      // quads make the area under the line.
      Path area = new Path();
      area.moveTo(lastX, bottom);
      area.lineTo(lastX, lastY);
      area.lineTo(curX, curY);
      area.lineTo(curX, bottom);
      canvas.drawPath(area, lineAreaPaint);
      canvas.drawLine(lastX, lastY, curX, curY, linePaint);
    } else {
      // A close equal to the open counts as up.
      boolean up = cur.close >= cur.open;
      Paint paint = up ? upPaint : downPaint;
      float top = view.getY(this, Math.max(cur.open, cur.close)), bottom = view.getY(this, Math.min(cur.open, cur.close));
      float half = candleWidth * view.currentScale / 2;
      canvas.drawLine(curX, view.getY(this, cur.high), curX, top, paint);
      canvas.drawLine(curX, bottom, curX, view.getY(this, cur.low), paint);
      // The shared up paint is switched to stroke for hollow up candles and back to fill
      // otherwise, on every call.
      paint.setStyle(up && !candleSolid ? Paint.Style.STROKE : Paint.Style.FILL);
      // The body is at least 1 px tall, so an equal open and close still shows. Example:
      // candleWidth 6 at currentScale 1.5 gives a body 9 px wide.
      canvas.drawRect(curX - half, top, curX + half, Math.max(bottom, top + 1), paint);
    }
    ChartDraw.super.drawTranslated(last, cur, lastX, curX, canvas, view);
  }
}
