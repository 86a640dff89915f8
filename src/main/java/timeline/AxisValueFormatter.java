/*
 * Formats right-axis values; with 2 decimals, 3.456 becomes "3.46%", and Locale.US keeps the dot
 * as the decimal separator.
 */
package timeline;

import axis.AxisFormatter;

import java.util.Locale;

/** The right axis: a percent with the given number of decimals. */
public class AxisValueFormatter implements AxisFormatter {
  final int decimals;

  public AxisValueFormatter(int decimals) {
    this.decimals = decimals;
  }

  @Override
  public String format(float value) {
    return String.format(Locale.US, "%." + decimals + "f%%", value);
  }
}
