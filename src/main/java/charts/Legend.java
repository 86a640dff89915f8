/*
 * Holds only the legend's on switch; ChartDataSet hands it out through getLegend.
 */
package charts;

public class Legend {
  public boolean enabled = true;
}
