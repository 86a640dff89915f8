/*
 * Formats a millisecond time with Android's DateFormat; dateOnly picks the year-month-day pattern
 * over the month-day hour:minute one.
 */
package format;

import android.text.format.DateFormat;

/** The K-line chart's date labels: the date only for day and longer candles, else date and time. */
public class DateTimeFormatter {
  public boolean dateOnly;

  public String format(long time) {
    return DateFormat.format(dateOnly ? "yyyy-MM-dd" : "MM-dd HH:mm", time).toString();
  }
}
