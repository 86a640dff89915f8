/*
 * The contract between KLineChartView and each area drawer. values and paints feed a default
 * segment drawer, and the min and max feed the chart's per-area scale. A drawer may override the
 * range, or draw its own shapes before calling the default.
 */
package draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import entity.KLineEntity;
import kline.KLineChartView;

/** A K-line drawer: draws a point with the lines from the one before, and gives its scale's values. */
public interface ChartDraw {
  /** The values of the drawer's lines, each drawn in the paint of the same index. */
  float[] values(KLineEntity point);

  /** A null paint leaves its line out. */
  Paint[] paints();

  default void drawTranslated(KLineEntity last, KLineEntity cur, float lastX, float curX, Canvas canvas, KLineChartView view) {
    float[] from = values(last), to = values(cur);
    Paint[] paints = paints();
    // The loop runs over the current point's values, so paints must have at least that many
    // entries.
    for (int i = 0; i < to.length; i++) {
      if (paints[i] != null) {
        canvas.drawLine(lastX, view.getY(this, from[i]), curX, view.getY(this, to[i]), paints[i]);
      }
    }
  }

  default float getMaxValue(KLineEntity point) {
    float max = -Float.MAX_VALUE;
    for (float value : values(point)) {
      max = Math.max(max, value);
    }
    // With no values the max stays -Float.MAX_VALUE, and the min below stays Float.MAX_VALUE.
    return max;
  }

  default float getMinValue(KLineEntity point) {
    float min = Float.MAX_VALUE;
    for (float value : values(point)) {
      min = Math.min(min, value);
    }
    return min;
  }
}
