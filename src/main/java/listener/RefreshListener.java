/*
 * Sets the platform view's initialized flag when the chart reports new data; nothing in this class
 * clears it.
 */
package listener;

import app.stock.chart.StockChartPlatformView;

/** Called once the K-line chart has taken new data. */
public class RefreshListener {
  final StockChartPlatformView platformView;

  public RefreshListener(StockChartPlatformView platformView) {
    this.platformView = platformView;
  }

  public void onRefresh() {
    platformView.initialized = true;
  }
}
