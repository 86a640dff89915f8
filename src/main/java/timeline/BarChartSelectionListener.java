/*
 * Reuses the line listener's handling and only swaps the partner, so a bar selection highlights
 * the line chart.
 */
package timeline;

import charts.ChartDataSet;

/** Selects in the container what the bar chart selects, and mirrors it on the line chart. */
public class BarChartSelectionListener extends LineChartSelectionListener {
  public BarChartSelectionListener(TimeLineContainer container) {
    super(container);
  }

  @Override
  ChartDataSet partner() {
    return container.lineChart;
  }
}
