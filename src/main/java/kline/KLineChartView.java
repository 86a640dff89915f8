/*
 * Draws a scrollable, scalable K-line chart in three stacked areas (main, volume and one chosen
 * child indicator), each with its own value scale. onSizeChanged splits the height into the areas.
 * Each onDraw runs calculateValue to clamp the scroll, find the visible index range and find each
 * area's min and max, then lets every drawer draw each visible point against the one before it.
 * Touch gestures scroll, fling, pinch-scale and long-press select by changing scrollOffset,
 * currentScale or selectedIndex and invalidating. Drawers, paints, detectors, the scroller, the
 * adapter and childDraws must all be set before the first draw.
 */
package kline;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import adapter.ChartAdapter;
import draw.BarChartDrawer;
import draw.ChartDraw;
import draw.IndicatorDrawer;
import draw.LineDrawer;
import draw.MainDrawer;
import draw.VolumeDrawer;
import entity.KLineEntity;
import format.DateTimeFormatter;
import listener.RefreshListener;
import util.ViewUtils;

import java.util.List;
import java.util.Locale;

/** Candles, volume and one child indicator stacked over a grid; it scrolls, flings, scales and selects. */
public class KLineChartView extends RelativeLayout implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
  /**
   * scrollOffset is how far, in px, the view is scrolled back from the newest point. translateX is
   * the x where index 0's slot starts. dataLength is the width of all points at the current scale.
   */
  public float scrollOffset, currentScale, maxScale, minScale, translateX, dataLength, overScrollRange, selectedPointRadius;
  public float mainScaleY, volScaleY, childScaleY, mainMinValue, mainMaxValue, mainHighMaxValue, mainLowMinValue;
  public float volMinValue, volMaxValue, childMinValue, childMaxValue, pointWidth;
  public boolean touching, multipleTouch, longPressing, scrollEnabled, scaleEnabled, loadingEnabled, finishedLoading;
  public boolean showingSelected, loadingMore, refreshing;
  /**
   * selectedIndex is -1 when nothing is selected. startIndex and stopIndex bound the visible
   * points, and mainMaxIndex and mainMinIndex hold where the visible main extremes are.
   */
  public int selectedIndex, itemCount, startIndex, stopIndex, mainMaxIndex, mainMinIndex, gridRows, gridColumns;
  /**
   * childDrawPosition picks the drawer in childDraws for the bottom area.
   */
  public int childDrawPosition, topPadding, bottomPadding, childPadding;
  public double lastPrice;
  public GestureDetectorCompat gestureDetector;
  public ScaleGestureDetector scaleDetector;
  public OverScroller scroller;
  public View headerView, menuView;
  public LinearLayout headerButton;
  public TextView headerText;
  public Paint gridPaint, textPaint, mTextPaint, backgroundPaint, selectedXLinePaint, selectedYLinePaint;
  public Paint selectPointPaint, selectorFramePaint, selectorBackgroundPaint;
  public ChartAnimationListener animationListener;
  /**
   * Only the drawer at childDrawPosition is used, for both the range and the drawing.
   */
  public List<ChartDraw> childDraws;
  public ValueAnimator animator;
  public ProgressBar progressBar;
  public VolumeDrawer volumeDraw;
  public BarChartDrawer barDraw;
  public LineDrawer lineDraw;
  public IndicatorDrawer firstIndicatorDraw, secondIndicatorDraw;
  public MainDrawer mainDraw;
  public ChartAdapter adapter;
  public DateTimeFormatter dateTimeFormatter;
  public RefreshListener refreshListener;
  /**
   * Areas of the main, volume and child drawers; onSizeChanged sets them and getY reads them.
   */
  public final RectF mainRect = new RectF(), volRect = new RectF(), childRect = new RectF();

  public KLineChartView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public int dpToPx(float dp) {
    return (int) ViewUtils.dpToPx(getContext(), dp);
  }

  public float getDimension(int id) {
    return getResources().getDimension(id);
  }

  public int getColor(int id) {
    return getContext().getColor(id);
  }

  /** The y of a value in the area of its drawer. */
  public float getY(ChartDraw draw, float value) {
    // Example: mainRect.top 20, mainMaxValue 110 and mainScaleY 2 put 100 at 40. Any drawer other
    // than the main or volume one maps into the child area.
    if (draw == mainDraw) {
      return mainRect.top + (mainMaxValue - value) * mainScaleY;
    }
    if (draw == volumeDraw) {
      return volRect.top + (volMaxValue - value) * volScaleY;
    }
    return childRect.top + (childMaxValue - value) * childScaleY;
  }

  float getX(int index) {
    // Returns the centre of the index's slot. Example: translateX -100, pointWidth 10 and
    // currentScale 2 put index 7 at -100 + 7.5 * 20 = 50.
    return translateX + (index + 0.5f) * pointWidth * currentScale;
  }

  int indexOf(float x) {
    // Inverse of getX, truncated and clamped to a valid index: with the numbers above, x 50 gives
    // 7, and an x left of the data gives 0.
    return Math.max(0, Math.min(itemCount - 1, (int) ((x - translateX) / (pointWidth * currentScale))));
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    // Example: height 1000, topPadding 20, bottomPadding 40 and childPadding 20 leave 900 px. Main
    // gets 20 to 560, volume 580 to 760, and the child area the rest, 780 to 960.
    float areas = height - topPadding - bottomPadding - 2 * childPadding;
    mainRect.set(0, topPadding, width, topPadding + areas * 0.6f);
    volRect.set(0, mainRect.bottom + childPadding, width, mainRect.bottom + childPadding + areas * 0.2f);
    childRect.set(0, volRect.bottom + childPadding, width, height - bottomPadding);
  }

  void calculateValue() {
    dataLength = itemCount * pointWidth * currentScale;
    // The offset is clamped here at each draw, so scrolling and scaling can push it out of range
    // freely. Example: 100 points of 10 px at scale 1 on a 400 px view allow 0 to 600; at 600,
    // translateX is 0 and the oldest point touches the left edge. Data narrower than the view
    // gives offset 0 and right-aligned points.
    scrollOffset = Math.max(0, Math.min(scrollOffset, dataLength - getWidth()));
    translateX = getWidth() - dataLength + scrollOffset;
    startIndex = indexOf(0);
    stopIndex = indexOf(getWidth());
    mainMaxValue = volMaxValue = childMaxValue = Float.MIN_VALUE;
    mainMinValue = volMinValue = childMinValue = Float.MAX_VALUE;
    // A drawer must exist at childDrawPosition.
    ChartDraw childDraw = childDraws.get(childDrawPosition);
    // Only visible points set each area's range, so the scales change as the chart scrolls. The
    // main extremes also record their indexes for the marks.
    for (int i = startIndex; i <= stopIndex; i++) {
      KLineEntity point = adapter.getItem(i);
      if (mainDraw.getMaxValue(point) > mainMaxValue) {
        mainMaxValue = mainDraw.getMaxValue(point);
        mainMaxIndex = i;
      }
      if (mainDraw.getMinValue(point) < mainMinValue) {
        mainMinValue = mainDraw.getMinValue(point);
        mainMinIndex = i;
      }
      volMaxValue = Math.max(volMaxValue, volumeDraw.getMaxValue(point));
      volMinValue = Math.min(volMinValue, volumeDraw.getMinValue(point));
      childMaxValue = Math.max(childMaxValue, childDraw.getMaxValue(point));
      childMinValue = Math.min(childMinValue, childDraw.getMinValue(point));
    }
    // Pixels per value unit, so each area spans from its min to its max.
    mainScaleY = mainRect.height() / range(mainMaxValue, mainMinValue);
    volScaleY = volRect.height() / range(volMaxValue, volMinValue);
    childScaleY = childRect.height() / range(childMaxValue, childMinValue);
  }

  static float range(float max, float min) {
    // A range where max is not above min uses 1, so the scale never divides by zero.
    return max > min ? max - min : 1;
  }

  static String format(float value) {
    // Formats with two decimals and Locale.US, for the marks and the selector box.
    return String.format(Locale.US, "%.2f", value);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int width = getWidth();
    // gridRows + 1 horizontal lines cover the main area from top to bottom; the volume and child
    // areas get only lines at their edges.
    for (int row = 0; row <= gridRows; row++) {
      float y = mainRect.top + row * mainRect.height() / gridRows;
      canvas.drawLine(0, y, width, y, gridPaint);
    }
    for (RectF area : new RectF[] {volRect, childRect}) {
      canvas.drawLine(0, area.top, width, area.top, gridPaint);
      canvas.drawLine(0, area.bottom, width, area.bottom, gridPaint);
    }
    for (int column = 1; column < gridColumns; column++) {
      // Integer maths: width 1000 with 4 columns puts lines at 250, 500 and 750, running from the
      // main top to the child bottom.
      canvas.drawLine(column * width / gridColumns, mainRect.top, column * width / gridColumns, childRect.bottom, gridPaint);
    }
    // The grid is drawn even with no data; everything after this needs points.
    if (itemCount == 0) {
      return;
    }
    calculateValue();
    ChartDraw childDraw = childDraws.get(childDrawPosition);
    for (int i = startIndex; i <= stopIndex; i++) {
      // The first point is paired with itself, so its segments have zero length.
      int last = Math.max(i - 1, 0);
      // This order sets the overlap: main, then volume, then child. Each drawer draws its own
      // shapes before its line segments.
      for (ChartDraw draw : new ChartDraw[] {mainDraw, volumeDraw, childDraw}) {
        draw.drawTranslated(adapter.getItem(last), adapter.getItem(i), getX(last), getX(i), canvas, this);
      }
    }
    textPaint.setTextAlign(Paint.Align.CENTER);
    for (int column = 1; column < gridColumns; column++) {
      float x = column * width / gridColumns;
      // Columns left of where the data starts get no date, as happens when the data is narrower
      // than the view.
      if (x > translateX) {
        // The date is that of the point under the column line, drawn just below the child area.
        canvas.drawText(dateTimeFormatter.format(adapter.getItem(indexOf(x)).time), x, childRect.bottom + textPaint.getTextSize() + 2, textPaint);
      }
    }
    textPaint.setTextAlign(Paint.Align.LEFT);
    // These indexes come from calculateValue, which ran earlier in this draw.
    drawMark(canvas, mainMaxIndex, mainMaxValue);
    drawMark(canvas, mainMinIndex, mainMinValue);
    // Drawn last, so the selector box sits above the data.
    if (selectedIndex >= 0) {
      drawSelected(canvas, adapter.getItem(selectedIndex), getX(selectedIndex));
    }
  }

  /** Marks the highest or lowest value at its candle, pointing from the side nearer the middle. */
  void drawMark(Canvas canvas, int index, float value) {
    // Example: on a 400 px view, a mark at x 300 is right-aligned to end at the candle with the
    // arrow after the value; at x 100 it starts at the candle with the arrow first.
    boolean right = getX(index) > getWidth() / 2f;
    mTextPaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
    canvas.drawText(right ? format(value) + " →" : "← " + format(value), getX(index), getY(mainDraw, value), mTextPaint);
  }

  /** The selected candle's lines and point, and a box with its values on the side away from it. */
  void drawSelected(Canvas canvas, KLineEntity point, float x) {
    // The horizontal line and the point sit at the close price.
    float y = getY(mainDraw, point.close);
    canvas.drawLine(x, mainRect.top, x, childRect.bottom, selectedYLinePaint);
    canvas.drawLine(0, y, getWidth(), y, selectedXLinePaint);
    canvas.drawCircle(x, y, selectedPointRadius, selectPointPaint);
    String[] lines = {"Open " + format(point.open), "High " + format(point.high), "Low " + format(point.low),
        "Close " + format(point.close), String.format(Locale.US, "Volume %.0f", point.volume)};
    Paint text = mainDraw.selectorTextPaint;
    // Lines are 1.4 text sizes apart. The box is the widest line plus 16 px wide and five lines
    // plus 8 px tall, e.g. 148 px at text size 20.
    float lineHeight = text.getTextSize() * 1.4f, boxWidth = 0;
    for (String line : lines) {
      boxWidth = Math.max(boxWidth, text.measureText(line) + 16);
    }
    // A selection in the left half puts the box 8 px from the right edge, otherwise 8 px from the
    // left, so the box sits on the side away from the candle.
    float left = x < getWidth() / 2f ? getWidth() - boxWidth - 8 : 8;
    RectF box = new RectF(left, mainRect.top, left + boxWidth, mainRect.top + lineHeight * lines.length + 8);
    canvas.drawRect(box, selectorBackgroundPaint);
    canvas.drawRect(box, selectorFramePaint);
    for (int i = 0; i < lines.length; i++) {
      // Baselines step down one line height at a time from the box top.
      canvas.drawText(lines[i], left + 8, box.top + lineHeight * (i + 1), text);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    // While long-pressing, a move re-selects the point under the finger; lifting or cancelling
    // ends the selection.
    if (longPressing && action == MotionEvent.ACTION_MOVE) {
      selectedIndex = indexOf(event.getX());
      invalidate();
    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      longPressing = false;
      selectedIndex = -1;
      invalidate();
    }
    // Both detectors see every event after the selection check. Returning true keeps the rest of
    // the gesture coming to this view.
    scaleDetector.onTouchEvent(event);
    gestureDetector.onTouchEvent(event);
    return true;
  }

  @Override
  public boolean onDown(MotionEvent event) {
    // A new touch stops any running fling.
    scroller.forceFinished(true);
    return true;
  }

  @Override
  public void onShowPress(MotionEvent event) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent event) {
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent first, MotionEvent event, float distanceX, float distanceY) {
    // Dragging right gives a negative distanceX, which raises the offset and shows older points.
    // Scrolling is ignored during a long press or a pinch.
    if (!longPressing && scrollEnabled && !scaleDetector.isInProgress()) {
      scrollOffset -= distanceX;
      invalidate();
    }
    return true;
  }

  @Override
  public void onLongPress(MotionEvent event) {
    // A long press selects only when there is data.
    longPressing = itemCount > 0;
    selectedIndex = longPressing ? indexOf(event.getX()) : -1;
    invalidate();
  }

  @Override
  public boolean onFling(MotionEvent first, MotionEvent event, float velocityX, float velocityY) {
    // The fling runs within the scroll range from the last calculateValue. A rightward fling has
    // positive velocity and moves toward older points.
    scroller.fling((int) scrollOffset, 0, (int) velocityX, 0, 0, (int) Math.max(0, dataLength - getWidth()), 0, 0);
    postInvalidateOnAnimation();
    return true;
  }

  @Override
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      // Runs as part of drawing; each frame copies the scroller's position until the fling ends.
      scrollOffset = scroller.getCurrX();
      postInvalidateOnAnimation();
    }
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    // Example: scale 1.0 with factor 1.2 becomes 1.2, held within minScale and maxScale. The
    // offset is re-clamped at the next draw.
    currentScale = Math.max(minScale, Math.min(maxScale, currentScale * detector.getScaleFactor()));
    invalidate();
    return true;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    // Returning false makes the detector ignore the pinch.
    return scaleEnabled;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
  }

  public void setVolDraw(VolumeDrawer draw) {
    volumeDraw = draw;
  }

  public void setMainDraw(MainDrawer draw) {
    mainDraw = draw;
  }

  /** The chart takes the adapter's points through its animation listener. */
  public void setAdapter(ChartAdapter adapter) {
    this.adapter = adapter;
    // animationListener must be set before this call. itemCount is read now so the chart can draw
    // before any change notice arrives.
    adapter.registerDataSetObserver(animationListener);
    itemCount = adapter.getCount();
  }

  public void setDateTimeFormatter(DateTimeFormatter formatter) {
    dateTimeFormatter = formatter;
  }

  public void setGridRows(int rows) {
    gridRows = rows;
  }

  public void setGridColumns(int columns) {
    gridColumns = columns;
  }

  public void setMainDrawLine(boolean line) {
    // Unlike most setters here, this one redraws at once; the others take effect at the next draw.
    mainDraw.drawLine = line;
    invalidate();
  }

  public void setRefreshListener(RefreshListener listener) {
    refreshListener = listener;
  }

  public void setPointWidth(float width) {
    pointWidth = width;
  }

  public void setTextSize(float size) {
    textPaint.setTextSize(size);
  }

  public void setTextColor(int color) {
    textPaint.setColor(color);
  }

  public void setMTextSize(float size) {
    mTextPaint.setTextSize(size);
  }

  public void setMTextColor(int color) {
    mTextPaint.setColor(color);
  }

  public void setLineWidth(float width) {
    // Every drawer must be set before this call, since it reaches every line paint of every
    // drawer.
    for (Paint paint : new Paint[] {mainDraw.linePaint, mainDraw.ma5Paint, mainDraw.ma10Paint, mainDraw.ma30Paint,
        mainDraw.ma60Paint, volumeDraw.ma5Paint, volumeDraw.ma10Paint, barDraw.firstLinePaint, barDraw.secondLinePaint,
        barDraw.thirdLinePaint, firstIndicatorDraw.firstPaint, firstIndicatorDraw.secondPaint, firstIndicatorDraw.thirdPaint,
        secondIndicatorDraw.firstPaint, secondIndicatorDraw.secondPaint, secondIndicatorDraw.thirdPaint, lineDraw.linePaint}) {
      paint.setStrokeWidth(width);
    }
  }

  public void setSelectPointColor(int color) {
    selectPointPaint.setColor(color);
  }

  public void setSelectedXLineColor(int color) {
    selectedXLinePaint.setColor(color);
  }

  public void setSelectedXLineWidth(float width) {
    selectedXLinePaint.setStrokeWidth(width);
  }

  public void setSelectedYLineColor(int color) {
    selectedYLinePaint.setColor(color);
  }

  public void setSelectedYLineWidth(float width) {
    selectedYLinePaint.setStrokeWidth(width);
  }

  public void setGridLineWidth(float width) {
    gridPaint.setStrokeWidth(width);
  }

  public void setGridLineColor(int color) {
    gridPaint.setColor(color);
  }

  public void setMACDWidth(float width) {
    // This is the MACD bar width, multiplied by currentScale when drawn.
    barDraw.lineWidth = width;
  }

  public void setDIFColor(int color) {
    barDraw.firstLinePaint.setColor(color);
  }

  public void setDEAColor(int color) {
    barDraw.secondLinePaint.setColor(color);
  }

  public void setMACDColor(int color) {
    barDraw.thirdLinePaint.setColor(color);
  }

  public void setKColor(int color) {
    firstIndicatorDraw.firstPaint.setColor(color);
  }

  public void setDColor(int color) {
    firstIndicatorDraw.secondPaint.setColor(color);
  }

  public void setJColor(int color) {
    firstIndicatorDraw.thirdPaint.setColor(color);
  }

  public void setRColor(int color) {
    lineDraw.linePaint.setColor(color);
  }

  public void setRSI1Color(int color) {
    secondIndicatorDraw.firstPaint.setColor(color);
  }

  public void setRSI2Color(int color) {
    secondIndicatorDraw.secondPaint.setColor(color);
  }

  public void setRSI3Color(int color) {
    secondIndicatorDraw.thirdPaint.setColor(color);
  }

  public void setMa5Color(int color) {
    mainDraw.ma5Paint.setColor(color);
    // MA5 shares one colour across the main and volume areas; MA10 below does the same.
    volumeDraw.ma5Paint.setColor(color);
  }

  public void setMa10Color(int color) {
    mainDraw.ma10Paint.setColor(color);
    volumeDraw.ma10Paint.setColor(color);
  }

  public void setMa30Color(int color) {
    mainDraw.ma30Paint.setColor(color);
  }

  public void setMa60Color(int color) {
    mainDraw.ma60Paint.setColor(color);
  }

  public void setCandleWidth(float width) {
    // Multiplied by currentScale when the body is drawn.
    mainDraw.candleWidth = width;
  }

  public void setCandleLineWidth(float width) {
    mainDraw.candleLineWidth = width;
    // Candle wicks and hollow bodies are stroked with these paints, so their stroke width follows
    // this value.
    mainDraw.upPaint.setStrokeWidth(width);
    mainDraw.downPaint.setStrokeWidth(width);
  }

  public void setSelectorBackgroundColor(int color) {
    mainDraw.selectorBackgroundPaint.setColor(color);
  }

  public void setSelectorTextSize(float size) {
    mainDraw.selectorTextPaint.setTextSize(size);
  }

  public void setCandleSolid(boolean solid) {
    mainDraw.candleSolid = solid;
  }
}
