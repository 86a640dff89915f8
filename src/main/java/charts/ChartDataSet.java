/*
 * Base View for the intraday charts, mapping entries of the first data set to pixels inside a
 * content rect. It draws the axes, the subclass data, a border and a white crosshair for the
 * highlighted index. setData swaps the sets and clears the highlight. highlight and highlightAt
 * turn an index or a touch x into pixel positions through getXPixel and getYPixel. onSizeChanged
 * must run before any mapping, since content starts as an empty rect.
 */
package charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import axis.ValueAxis;
import support.ChartGestureHandler;
import support.XAxisConfig;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/** The base of the intraday charts: axes, grid, border, no-data text and a highlighted index. */
public abstract class ChartDataSet extends View {
  protected final XAxisConfig xAxis = new XAxisConfig();
  protected final ValueAxis axisLeft = new ValueAxis();
  protected final ValueAxis axisRight = new ValueAxis();
  /**
   * One paint serves the no-data text, axis labels, border and crosshair, so onDraw resets its
   * style each frame and the axes set their own colour and alignment.
   */
  protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  protected final RectF content = new RectF();
  /** Each data set is drawn in the colour of the same index. */
  protected final List<List<Entry>> dataSets = new ArrayList<>();
  protected int[] colors = {};
  public OnValueSelectedListener valueSelectedListener;
  Highlight highlight;
  ChartGestureHandler gestureHandler;
  final Legend legend = new Legend();
  String noDataText = "";
  String description;
  boolean scaleEnabled;
  boolean drawBorders;
  int borderColor;
  float borderWidth;

  public ChartDataSet(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setTextSize(ViewUtils.dpToPx(context, 10));
  }

  public void setScaleEnabled(boolean enabled) {
    scaleEnabled = enabled;
  }

  public void setDrawBorders(boolean enabled) {
    drawBorders = enabled;
  }

  public void setBorderColor(int color) {
    borderColor = color;
  }

  public void setBorderWidth(float width) {
    borderWidth = width;
  }

  public void setNoDataText(String text) {
    noDataText = text;
  }

  public void setDescription(String text) {
    description = text;
  }

  public Legend getLegend() {
    return legend;
  }

  public XAxisConfig getXAxis() {
    return xAxis;
  }

  public ValueAxis getAxisLeft() {
    return axisLeft;
  }

  public ValueAxis getAxisRight() {
    return axisRight;
  }

  public void setOnChartGestureListener(ChartGestureHandler handler) {
    gestureHandler = handler;
  }

  public void setOnChartValueSelectedListener(OnValueSelectedListener listener) {
    valueSelectedListener = listener;
  }

  public void setData(int[] colors, List<List<Entry>> sets) {
    this.colors = colors;
    // The outer list is copied but each entry list stays the caller's. The old highlight is
    // dropped because its index may not exist in the new data.
    dataSets.clear();
    dataSets.addAll(sets);
    highlight = null;
    invalidate();
  }

  public void clear() {
    setData(new int[0], List.of());
  }

  public List<Entry> getEntries() {
    return dataSets.isEmpty() ? List.of() : dataSets.get(0);
  }

  public float getXPixel(float x) {
    // Example: content.left 0, width 300 and an x-axis max of 240 put x 120 at 150 px. The max is
    // held to at least 1.
    return content.left + x * content.width() / Math.max(1, xAxis.max);
  }

  public float getYPixel(float y) {
    float top = axisLeft.top();
    // Only the left axis sets the scale, up to its padded top. Example: min 10, top 21,
    // content.top 0 and height 110 put 15 at (21 - 15) * 110 / 11 = 60. A range of zero or less
    // divides by 1.
    return content.top + (top - y) * content.height() / (top > axisLeft.min ? top - axisLeft.min : 1);
  }

  /** Highlights an index of the first data set; null when it has none. */
  public Highlight highlight(int index) {
    List<Entry> entries = getEntries();
    // An out-of-range index, or any index when there is no data, gives null and clears the
    // crosshair; invalidate runs either way.
    highlight = index < 0 || index >= entries.size() ? null
        : new Highlight(index, getXPixel(index), getYPixel(entries.get(index).y));
    invalidate();
    return highlight;
  }

  public Highlight highlightAt(float x) {
    // Inverse of getXPixel, rounded to the nearest index: with the numbers above, x 150 gives 120.
    return highlight(Math.round((x - content.left) * Math.max(1, xAxis.max) / content.width()));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Without a handler the event is not consumed.
    return gestureHandler != null && gestureHandler.onTouch(event);
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    // The bottom 1.5 text sizes are kept free for x-axis labels when those labels are on.
    content.set(0, 0, width, height - (xAxis.drawLabels ? paint.getTextSize() * 1.5f : 0));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    paint.setStyle(Paint.Style.FILL);
    // With no first data set only the centred no-data text is drawn; axes, data, border and
    // crosshair are skipped.
    if (getEntries().isEmpty()) {
      paint.setColor(axisLeft.textColor);
      paint.setTextAlign(Paint.Align.CENTER);
      canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
      return;
    }
    xAxis.draw(canvas, this, content, paint);
    axisRight.draw(canvas, content, paint, true);
    axisLeft.draw(canvas, content, paint, false);
    drawData(canvas);
    // The stroke width is set before the border check, so the crosshair uses borderWidth even when
    // borders are off.
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(borderWidth);
    if (drawBorders) {
      paint.setColor(borderColor);
      canvas.drawRect(content, paint);
    }
    if (highlight != null) {
      paint.setColor(Color.WHITE);
      canvas.drawLine(highlight.drawX, content.top, highlight.drawX, content.bottom, paint);
      canvas.drawLine(content.left, highlight.drawY, content.right, highlight.drawY, paint);
    }
  }

  protected abstract void drawData(Canvas canvas);
}
