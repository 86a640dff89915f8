/*
 * Turns one chart's touches into a highlight shared with linked charts. onTouch passes each event
 * to a GestureDetector first, whose callbacks set the selecting flag, and then handles moves and
 * lifts itself while that flag is on. select mirrors the highlight index on the other charts and
 * reports to selectionListener; a tap reports only to the chart's own listener.
 */
package support;

import android.view.GestureDetector;
import android.view.MotionEvent;

import charts.ChartDataSet;
import charts.Highlight;
import charts.OnValueSelectedListener;

/**
 * Takes a chart's touches. A long press or a drag highlights the index under the finger on the
 * chart and on the others, until the finger lifts; a tap selects through the chart's own listener.
 */
public class ChartGestureHandler extends GestureDetector.SimpleOnGestureListener {
  public OnValueSelectedListener selectionListener;
  final ChartDataSet chart;
  final ChartDataSet[] others;
  final GestureDetector detector;
  /**
   * Set by a long press or a drag, and cleared when the finger lifts or the gesture is cancelled.
   */
  boolean selecting;

  public ChartGestureHandler(ChartDataSet chart, ChartDataSet[] others) {
    this.chart = chart;
    this.others = others;
    detector = new GestureDetector(chart.getContext(), this);
  }

  public boolean onTouch(MotionEvent event) {
    // Runs first, so on a drag's first move onScroll sets selecting and the branch below
    // highlights that same event.
    detector.onTouchEvent(event);
    int action = event.getActionMasked();
    if (selecting && action == MotionEvent.ACTION_MOVE) {
      select(chart.highlightAt(event.getX()));
    } else if (selecting && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
      selecting = false;
      // Clears the chart and passes its return to select, which sends -1 to the others when that
      // return is null.
      select(chart.highlight(-1));
    }
    return true;
  }

  @Override
  public void onLongPress(MotionEvent event) {
    selecting = true;
    select(chart.highlightAt(event.getX()));
  }

  @Override
  public boolean onScroll(MotionEvent first, MotionEvent event, float distanceX, float distanceY) {
    // Only sets the flag; onTouch does the highlighting for the move that triggered it.
    selecting = true;
    return true;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent event) {
    // Goes to the chart's own listener rather than through select, so the other charts are not
    // changed here.
    notify(chart.valueSelectedListener, chart.highlightAt(event.getX()));
    return true;
  }

  /** Mirrors the chart's highlight, or none, on the others and tells the listener. */
  void select(Highlight highlight) {
    for (ChartDataSet other : others) {
      other.highlight(highlight == null ? -1 : highlight.x);
    }
    notify(selectionListener, highlight);
  }

  void notify(OnValueSelectedListener listener, Highlight highlight) {
    if (listener == null) {
      return;
    }
    if (highlight == null) {
      listener.onNothingSelected();
    } else {
      // highlight.x indexes the chart's entries, so it must lie within them.
      listener.onValueSelected(chart.getEntries().get(highlight.x), highlight);
    }
  }
}
