/*
 * A plain FrameLayout that StockChartContainer shows for chart type 100.
 */
package app.stock.chart;

import android.content.Context;
import android.widget.FrameLayout;

public class ChartLayoutBinder extends FrameLayout {
  public ChartLayoutBinder(Context context) {
    super(context);
  }
}
