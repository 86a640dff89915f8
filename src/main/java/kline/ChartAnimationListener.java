/*
 * Reacts to adapter changes: it updates the chart's item count, jumps back to the newest points,
 * starts the chart's animator and tells the refresh listener.
 */
package kline;

import android.database.DataSetObserver;

/** The chart's data observer. */
public class ChartAnimationListener extends DataSetObserver {
  final KLineChartView view;

  public ChartAnimationListener(KLineChartView view) {
    this.view = view;
  }

  @Override
  public void onChanged() {
    view.itemCount = view.adapter.getCount();
    // An offset of 0 puts the last point at the right edge.
    view.scrollOffset = 0;
    view.animator.start();
    if (view.refreshListener != null) {
      view.refreshListener.onRefresh();
    }
  }
}
