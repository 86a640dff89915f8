/*
 * Draws a vertical grid line at each labelled entry index, converted to pixels by the chart. When
 * labels are enabled, it also draws the text along the bottom edge.
 */
package support;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;

import axis.AxisBase;
import charts.ChartDataSet;

/** The x axis: a grid line and a label at each index of its labels. */
public class XAxisConfig extends AxisBase {
  public int position;
  public boolean avoidFirstLastClipping;
  public boolean centerLabels;
  public SparseArray<String> labels = new SparseArray<>();

  public void draw(Canvas canvas, ChartDataSet chart, RectF content, Paint paint) {
    gridPaint.setColor(gridColor);
    paint.setColor(textColor);
    paint.setTextAlign(Paint.Align.LEFT);
    for (int i = 0; i < labels.size(); i++) {
      float x = chart.getXPixel(labels.keyAt(i));
      canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
      if (drawLabels) {
        float width = paint.measureText(labels.valueAt(i));
        // Centres the label on its line but keeps it inside the content. With content from 0 to
        // 1000 and a 60-pixel label, a line at x 10 puts the label at 0, and a line at 990 puts it
        // at 940.
        float left = Math.max(content.left, Math.min(x - width / 2, content.right - width));
        // Lifts the baseline by the descent so that letters below the baseline stay inside the
        // view.
        canvas.drawText(labels.valueAt(i), left, chart.getHeight() - paint.descent(), paint);
      }
    }
  }
}
