/*
 * Links one chart's selection to the container and to the other chart of the pair; subclasses
 * change only which chart partner returns.
 */
package timeline;

import charts.ChartDataSet;
import charts.Entry;
import charts.Highlight;
import charts.OnValueSelectedListener;

/** Selects in the container what the line chart selects, and mirrors it on the bar chart. */
public class LineChartSelectionListener implements OnValueSelectedListener {
  final TimeLineContainer container;

  public LineChartSelectionListener(TimeLineContainer container) {
    this.container = container;
  }

  ChartDataSet partner() {
    return container.barChart;
  }

  @Override
  public void onValueSelected(Entry entry, Highlight highlight) {
    // Highlights the same index on the partner before the container shows the entry, and -1 below
    // clears the partner.
    partner().highlight(highlight.x);
    container.select(entry, highlight);
  }

  @Override
  public void onNothingSelected() {
    partner().highlight(-1);
    container.select(null, null);
  }
}
