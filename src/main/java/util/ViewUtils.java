/*
 * Converts dp to pixels; at density 3, 10 dp gives 30 px.
 */
package util;

import android.content.Context;

public final class ViewUtils {
  public static float dpToPx(Context context, float dp) {
    return dp * context.getResources().getDisplayMetrics().density;
  }
}
