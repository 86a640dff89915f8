/*
 * Adds nothing to TimeLineContainer; it serves as the second intraday pair.
 */
package timeline;

import android.content.Context;

public class TimeLineChartContainer extends TimeLineContainer {
  public TimeLineChartContainer(Context context) {
    super(context);
  }
}
