/*
 * Formats axis values with a fixed count of decimals, using Locale.US so the separator is always a
 * dot.
 */
package formatter;

import axis.AxisFormatter;
import timeline.TimeLineContainer;

import java.util.Locale;

/** The left axis: a price with the given number of decimals. */
public class AxisLabelFormatter implements AxisFormatter {
  final int decimals;

  public AxisLabelFormatter(TimeLineContainer container, int decimals) {
    this.decimals = decimals;
  }

  @Override
  public String format(float value) {
    // Example: decimals 2 turns 3.14159 into 3.14.
    return String.format(Locale.US, "%." + decimals + "f", value);
  }
}
