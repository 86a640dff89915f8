/*
 * Adds nothing but a constructor that takes the TimeLineChartContainer subtype.
 */
package timeline;

public class LineChartValueSelectedListener extends LineChartSelectionListener {
  public LineChartValueSelectedListener(TimeLineChartContainer container) {
    super(container);
  }
}
