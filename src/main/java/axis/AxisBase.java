/*
 * Axis settings shared by subclasses: label and line switches, colours, the value range, and a
 * grid paint that subclasses draw with.
 */
package axis;

import android.graphics.Color;
import android.graphics.Paint;

public class AxisBase {
  public boolean drawAxisLine = true;
  public boolean drawLabels = true;
  public int textColor = Color.GRAY;
  public int gridColor = Color.GRAY;
  /**
   * min and max bound the axis values; ValueAxis adds headroom above max from them.
   */
  public float min;
  public float max;
  protected final Paint gridPaint = new Paint();

  /** Readies the grid paint; its colour follows gridColor, read again when the grid is drawn. */
  public void applyGridStyle() {
    gridPaint.setStyle(Paint.Style.STROKE);
    gridPaint.setColor(gridColor);
  }
}
