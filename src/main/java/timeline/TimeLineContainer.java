/*
 * Holds an intraday price chart and a volume chart with shared x labels and an info box; outside
 * code wires them through the public fields. setDataToChart turns a TimeDataBuilder's minutes into
 * entries, axis limits and time labels, then hides the loading view. select records the chosen
 * entry and shows that minute in the info box, which getCurTimeDataModel reads back from the
 * stored builder. The builder must be set before select or getCurTimeDataModel receives a non-null
 * entry.
 */
package timeline;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.ValueAxis;
import charts.Entry;
import charts.Highlight;
import com.github.mikephil.charting.stockChart.LineChartInfoView;
import com.github.mikephil.charting.stockChart.charts.TimeBarChart;
import com.github.mikephil.charting.stockChart.charts.TimeLineChart;
import entity.TimeDataModel;
import model.TimeDataBuilder;
import support.ChartGestureHandler;
import support.XAxisConfig;

import java.util.ArrayList;
import java.util.List;

/** An intraday pair: the price-line chart over the volume-bar chart, with an info box. */
public class TimeLineContainer extends FrameLayout {
  public boolean isAStock, isHkStock, isStockIndex, fullScreen;
  public String marketType;
  public int maxCount, screenWidth;
  public SparseArray<String> xLabels;
  public Context context;
  public TimeLineChart lineChart;
  public TimeBarChart barChart;
  public FrameLayout chartFrame;
  /** Price line, average line and volume bars. */
  public int[] colors;
  public LineChartInfoView infoView;
  public XAxisConfig lineXAxis, barXAxis;
  public ValueAxis lineLeftAxis, lineRightAxis, barLeftAxis, barRightAxis;
  public ChartGestureHandler lineGestureHandler, barGestureHandler;
  public Highlight selectedHighlight;
  public Entry selectedEntry;
  View loadingView;
  /**
   * Kept so that a selected entry's index maps back to its full minute.
   */
  TimeDataBuilder data;

  public TimeLineContainer(Context context) {
    super(context);
  }

  /** The loading view shows until data is set. */
  public void bindLoadingView(View view) {
    loadingView = view;
    view.setVisibility(VISIBLE);
  }

  public void setHK(boolean hk) {
    isHkStock = hk;
  }

  public void setAStock(boolean aStock) {
    isAStock = aStock;
  }

  public void setStockIndex(boolean stockIndex) {
    isStockIndex = stockIndex;
  }

  /**
   * Also hides the info box through select. xLabels is cleared in place because both x axes hold
   * this same instance.
   */
  public void resetChart() {
    lineChart.clear();
    barChart.clear();
    select(null, null);
    xLabels.clear();
  }

  public void setDataToChart(TimeDataBuilder data) {
    this.data = data;
    List<Entry> prices = new ArrayList<>();
    List<Entry> averages = new ArrayList<>();
    List<Entry> volumes = new ArrayList<>();
    for (int i = 0; i < data.models.size(); i++) {
      TimeDataModel model = data.models.get(i);
      prices.add(new Entry(i, (float) model.price));
      averages.add(new Entry(i, (float) model.average));
      volumes.add(new Entry(i, (float) model.volume));
      // Labels every ((maxCount - 1) / 4)-th index; with maxCount 241 that is indexes 0, 60, 120,
      // 180 and 240, five labels across the axis.
      if (i % ((maxCount - 1) / 4) == 0) {
        xLabels.put(i, DateFormat.format("HH:mm", model.time).toString());
      }
    }
    lineLeftAxis.min = (float) data.minPrice;
    lineLeftAxis.max = (float) data.maxPrice;
    // The right axis is in percent of base: base 8 with limits 5 and 11 gives -37.5 and 37.5.
    lineRightAxis.min = (float) ((data.minPrice - data.base) / data.base * 100);
    lineRightAxis.max = (float) ((data.maxPrice - data.base) / data.base * 100);
    barLeftAxis.max = (float) data.maxVolume;
    // The x range is maxCount slots rather than the number of minutes, so a partial session leaves
    // the right side empty.
    lineXAxis.max = barXAxis.max = maxCount - 1;
    lineXAxis.labels = barXAxis.labels = xLabels;
    // An index draws only the price line, without the average line.
    lineChart.setData(new int[] {colors[0], colors[1]}, isStockIndex ? List.of(prices) : List.of(prices, averages));
    barChart.setData(new int[] {colors[2]}, List.of(volumes));
    // Requires bindLoadingView to have run first.
    loadingView.setVisibility(GONE);
  }

  public TimeDataModel getCurTimeDataModel() {
    // An entry's x is its index into models, as assigned when the entries were built.
    return selectedEntry == null ? null : data.models.get(selectedEntry.x);
  }

  /** Selects an entry and shows its minute in the info box, away from the point; null clears. */
  public void select(Entry entry, Highlight highlight) {
    selectedEntry = entry;
    selectedHighlight = highlight;
    if (entry == null) {
      infoView.setVisibility(GONE);
      return;
    }
    LayoutParams params = (LayoutParams) infoView.getLayoutParams();
    // Puts the box on the side away from the point: a point in the left half puts it at the end,
    // and otherwise at the start.
    params.gravity = highlight.drawX < screenWidth / 2 ? Gravity.END : Gravity.START;
    infoView.setLayoutParams(params);
    infoView.setVisibility(VISIBLE);
    infoView.setData(getCurTimeDataModel(), isHkStock, isAStock);
  }
}
