/*
 * Adds nothing but a constructor that takes the TimeLineChartContainer subtype.
 */
package timeline;

public class BarChartValueSelectedListener extends BarChartSelectionListener {
  public BarChartValueSelectedListener(TimeLineChartContainer container) {
    super(container);
  }
}
