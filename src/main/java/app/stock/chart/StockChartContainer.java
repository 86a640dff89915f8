/*
 * Hosts the intraday and K-line chart views as children and shows one at a time by chart type.
 * setKLineData stores the type and switches the visible child. It then passes the last price and
 * the date mode to the K-line view, and finally replaces the adapter's points, which notifies the
 * adapter's observers.
 */
package app.stock.chart;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adapter.ChartAdapter;
import kline.KLineChartView;
import model.KLineDataBuilder;
import timeline.TimeLineChartContainer;
import timeline.TimeLineContainer;

import java.util.List;
import java.util.Map;

public class StockChartContainer extends FrameLayout {
  public KLineChartView kLineChartView;
  public TimeLineContainer timeLineContainer;
  public TimeLineChartContainer timeLineChartContainer;
  public ChartLayoutBinder layoutBinder;
  public ChartAdapter adapter;
  public String chartType;

  public StockChartContainer(Context context) {
    super(context);
  }

  public KLineChartView getKLineChartView() {
    return kLineChartView;
  }

  /** 0–3 the first intraday pair, 4 the second, 100 the empty state, 5–13 the K-line chart. */
  public void showChart(int type) {
    // Example: type 2 picks timeLineContainer, 4 picks timeLineChartContainer, 100 picks
    // layoutBinder, and 7 or any other value picks kLineChartView. Children that match none of
    // these are hidden too.
    View shown = type < 4 ? timeLineContainer : type == 4 ? timeLineChartContainer : type == 100 ? layoutBinder : kLineChartView;
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setVisibility(getChildAt(i) == shown ? VISIBLE : GONE);
    }
  }

  /**
   * Precondition: chatType and price are numeric strings, and data holds a "result" map with a
   * "data" list. Otherwise parsing or a cast throws before the adapter changes.
   */
  public void setKLineData(String chatType, Map data, String marketType, String price, boolean dateOnly, boolean isStockIndex) {
    chartType = chatType;
    showChart(Integer.parseInt(chatType));
    kLineChartView.lastPrice = Double.parseDouble(price);
    kLineChartView.dateTimeFormatter.dateOnly = dateOnly;
    adapter.setData(KLineDataBuilder.build((List) ((Map) data.get("result")).get("data")));
  }
}
