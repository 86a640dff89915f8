/*
 * Draws a vertical value axis: evenly spaced horizontal grid lines across the content rect, and
 * two labels, the padded top value and min, on the left or right edge.
 */
package axis;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Locale;

public class ValueAxis extends AxisBase {
  public boolean drawGridLines = true;
  public boolean showMinMaxOnly;
  public boolean inverted;
  public int labelPosition;
  public DashPathEffect gridDashEffect;
  /** Room above the max, in percent of the range. */
  public float spaceTop;
  public AxisFormatter valueFormatter;
  int labelCount = 6;

  public void setLabelCount(int count, boolean force) {
    labelCount = count;
  }

  public void setAxisMinimum(float value) {
    min = value;
  }

  public float top() {
    // Example: min 10, max 20 and spaceTop 10 give 20 + 10 * 10 / 100 = 21.
    return max + (max - min) * spaceTop / 100;
  }

  public void draw(Canvas canvas, RectF content, Paint paint, boolean right) {
    if (drawGridLines) {
      gridPaint.setColor(gridColor);
      gridPaint.setPathEffect(gridDashEffect);
      for (int i = 0; i < labelCount; i++) {
        // The lines run from content.top to content.bottom inclusive; 6 lines on a 100 px rect sit
        // 20 px apart.
        float y = content.top + i * content.height() / (labelCount - 1);
        canvas.drawLine(content.left, y, content.right, y, gridPaint);
      }
    }
    if (drawLabels) {
      paint.setColor(textColor);
      paint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
      float x = right ? content.right - 4 : content.left + 4;
      // The top label sits one text size below the top edge and the min label rests its descent
      // above the bottom, so both stay inside the rect.
      canvas.drawText(format(top()), x, content.top + paint.getTextSize(), paint);
      canvas.drawText(format(min), x, content.bottom - paint.descent(), paint);
    }
  }

  String format(float value) {
    // Without a formatter the value is rounded to a whole number, using Locale.US so the digits
    // don't change with the device locale.
    return valueFormatter != null ? valueFormatter.format(value) : String.format(Locale.US, "%.0f", value);
  }
}
