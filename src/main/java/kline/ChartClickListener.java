/*
 * Handles the K-line header and its menu: type 0 toggles the menu, and the other types pick candle
 * or line mode.
 */
package kline;

import android.view.View;
import android.widget.TextView;

/** 0: the header button shows or hides the menu; 1 and 2: the menu's candles and line items. */
public class ChartClickListener implements View.OnClickListener {
  final KLineChartView view;
  final int type;

  public ChartClickListener(KLineChartView view, int type) {
    this.view = view;
    this.type = type;
  }

  @Override
  public void onClick(View clicked) {
    View menu = view.menuView;
    if (type == 0) {
      menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
      return;
    }
    // The clicked view must be a TextView, and its label becomes the header text. Type 2 switches
    // the main area to line mode; any other type switches it to candles.
    view.headerText.setText(((TextView) clicked).getText());
    menu.setVisibility(View.GONE);
    view.setMainDrawLine(type == 2);
  }
}
