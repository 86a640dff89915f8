/*
 * Drives the platform view through its registered ghchat handler as the engine would, with
 * argument strings decoded by StockChartExample.decode, and checks which child of the chart
 * container is shown and what the charts hold. MINUTES holds three minutes with some values given
 * as strings, and candles builds daily candles whose close cycles through 9, 10 and 11. Touches
 * are MotionEvents built at a fixed y of 400, and a long press idles the main looper until the
 * long-press callback has run.
 */
package app.stock.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import kline.KLineChartView;
import messaging.MethodCall;
import messaging.MethodCallHandler;
import timeline.TimeLineContainer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockChartPlatformViewTest {
  /**
   * Prices 10, 11 and 9 with volumes 100, 50 and 30, one minute apart; the quoted '11' and '50'
   * check that text numbers are read.
   */
  static final String MINUTES = "{result:{data:[{time:0,price:10,volume:100},{time:60000,price:'11',volume:'50'},{time:120000,price:9,volume:30}]}}";
  final Map<String, MethodCallHandler> handlers = new HashMap<>();
  /**
   * Each test gets a fresh activity and view. The map records handlers by channel, and dispose is
   * expected to leave null there.
   */
  final StockChartPlatformView platformView = new StockChartPlatformView(Robolectric.buildActivity(Activity.class).setup().get(), handlers::put);
  final StockChartContainer container = platformView.chartContainer;
  final KLineChartView kLine = container.kLineChartView;

  String reload(String chatType, String assetID, boolean initialization, String data) throws Exception {
    // Every reload passes a previous close of 8, so intraday ranges and percentages are measured
    // from 8.
    String arguments = String.format("{chatType:'%s',assetID:'%s',initialization:%b,isFullScreen:true,marketType:'ZH',isStockIndex:false,close:8,price:'11',data:%s}", chatType, assetID, initialization, data);
    return call("reloadData", StockChartExample.decode(new JSONObject(arguments)));
  }

  String call(String method, Object arguments) {
    StockChartExample.Reply reply = new StockChartExample.Reply();
    handlers.get("ghchat").onMethodCall(new MethodCall(method, arguments), reply);
    return reply.sent;
  }

  static String candles(int count) {
    List<String> items = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      // Candles a day apart with open 10, high 12, a quoted low of 9 and a close cycling 9, 10,
      // 11.
      items.add("{time:" + i * 86400000L + ",open:10,high:12,low:'9',close:" + (9 + i % 3) + ",volume:100}");
    }
    return "{result:{data:[" + String.join(",", items) + "]}}";
  }

  /**
   * Returns the first visible child, or null when every child is hidden.
   */
  View shown() {
    for (int i = 0; i < container.getChildCount(); i++) {
      if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
        return container.getChildAt(i);
      }
    }
    return null;
  }

  static void touch(View view, int action, float x) {
    view.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 400, 0));
  }

  static void longPress(View view, float x) {
    touch(view, MotionEvent.ACTION_DOWN, x);
    // Idling a second lets the GestureDetector's pending long-press message run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  @Test
  public void creatingTheViewRegistersTheChannelAndHoldsTheChartsAndTheEmptyState() {
    assertSame(platformView, handlers.get("ghchat"));
    assertSame(container, platformView.getView());
    assertEquals(4, container.getChildCount());
    assertSame(container.timeLineChartContainer, container.getChildAt(2));
    assertEquals("No data", ((TextView) container.layoutBinder.getChildAt(0)).getText().toString());
    // A method that no branch handles is answered with notImplemented.
    assertEquals("notImplemented", call("other", null));
  }

  @Test
  public void intradayCallsFillTheFirstPairForZeroToThreeAndTheSecondForFour() throws Exception {
    // Types 0 to 3 fill timeLineContainer and type 4 fills timeLineChartContainer.
    assertEquals("success", reload("2", "A", true, MINUTES));
    TimeLineContainer first = container.timeLineContainer;
    assertSame(first, shown());
    assertEquals(11, first.lineChart.getEntries().get(1).y, 1e-6);
    assertEquals(50, first.barChart.getEntries().get(1).y, 1e-6);
    // With base 8 and a price range of 3, the lower limit is 5, which is (5 - 8) / 8 * 100 = -37.5
    // percent.
    assertEquals(-37.5, first.lineRightAxis.min, 1e-4);
    assertEquals(DateFormat.format("HH:mm", 0).toString(), first.xLabels.get(0));
    // marketType ZH and isFullScreen true are expected to set isAStock and fullScreen.
    assertTrue(first.isAStock && first.fullScreen);
    // Drawing checks that the filled pair renders without throwing.
    StockChartExample.draw(container);

    reload("4", "B", true, MINUTES);
    assertSame(container.timeLineChartContainer, shown());
    assertEquals(3, container.timeLineChartContainer.barChart.getEntries().size());
  }

  @Test
  public void kLineCallsFillTheChartWithDatesOnlyForDayCandles() throws Exception {
    reload("6", "A", true, candles(40));
    assertSame(kLine, shown());
    assertEquals(40, kLine.itemCount);
    // initialized is the flag that RefreshListener sets once the K-line chart has taken data.
    assertTrue(platformView.initialized);
    // Type 6 formats with month, day and time, while type 11 below is expected to show the date
    // alone.
    assertEquals(DateFormat.format("MM-dd HH:mm", 86400000L).toString(), kLine.dateTimeFormatter.format(86400000L));
    reload("11", "A", false, candles(3));
    assertEquals(DateFormat.format("yyyy-MM-dd", 86400000L).toString(), kLine.dateTimeFormatter.format(86400000L));
    StockChartExample.draw(container);
  }

  @Test
  public void emptyOrBrokenDataShowsTheEmptyState() throws Exception {
    // Empty data still answers success but switches to the empty state.
    assertEquals("success", reload("6", "A", false, "{result:{data:[]}}"));
    assertSame(container.layoutBinder, shown());
    // Loads minutes first, so the broken reload has to replace a shown chart with the empty state.
    reload("1", "A", false, MINUTES);
    // data given as an object rather than a list also leads to the empty state.
    assertEquals("success", reload("1", "A", false, "{result:{data:{}}}"));
    assertSame(container.layoutBinder, shown());
  }

  @Test
  public void aRepeatedInitializationOfTheSameAssetIsSkippedOnceTheChartHasTakenIt() throws Exception {
    reload("6", "A", true, candles(40));
    // The same asset with initialization again is answered but skipped, keeping 40 candles; a
    // different asset loads its 20.
    assertEquals("success", reload("6", "A", true, candles(20)));
    assertEquals(40, kLine.itemCount);
    reload("6", "B", true, candles(20));
    assertEquals(20, kLine.itemCount);
  }

  @Test
  public void aSelectedMinuteShowsTheInfoBoxAndAReloadRefreshesOnlyTheBox() throws Exception {
    StockChartExample.draw(container);
    reload("1", "A", true, MINUTES);
    TimeLineContainer pair = container.timeLineContainer;
    // Index 1 lies in the left half, so the info box is expected on the end side.
    longPress(pair.lineChart, pair.lineChart.getXPixel(1));
    assertEquals(View.VISIBLE, pair.infoView.getVisibility());
    assertEquals(Gravity.END, ((FrameLayout.LayoutParams) pair.infoView.getLayoutParams()).gravity);
    assertTrue(pair.infoView.getText().toString().contains("Price 11.00"));

    // A non-initial reload with 12 for the second minute refreshes the box, showing 12 - 8 =
    // +4.00, while the chart entries keep 11.
    reload("1", "A", false, MINUTES.replace("'11'", "12"));
    assertTrue(pair.infoView.getText().toString().contains("Price 12.00\nChange +4.00"));
    assertEquals(11, pair.lineChart.getEntries().get(1).y, 1e-6);

    // Lifting the finger ends the selection and hides the box.
    touch(pair.lineChart, MotionEvent.ACTION_UP, 0);
    assertEquals(View.GONE, pair.infoView.getVisibility());
  }

  @Test
  public void theKLineMenuSwitchesToTheLineAndALongPressAndADragSelectAndScroll() throws Exception {
    // 300 candles leave room to scroll.
    reload("10", "A", true, candles(300));
    StockChartExample.draw(container);
    kLine.headerButton.performClick();
    assertEquals(View.VISIBLE, kLine.menuView.getVisibility());
    // The menu item switches the main chart to a line, as the header text and drawLine confirm.
    kLine.menuView.findViewById(2131296819).performClick();
    assertEquals("Line", kLine.headerText.getText().toString());
    assertTrue(kLine.mainDraw.drawLine && kLine.menuView.getVisibility() == View.GONE);

    // A long press at x 500 selects an index; moving left to 100 selects an earlier one, and
    // lifting resets it to -1.
    longPress(kLine, 500);
    int selected = kLine.selectedIndex;
    assertTrue(kLine.longPressing && selected > 0);
    touch(kLine, MotionEvent.ACTION_MOVE, 100);
    assertTrue(kLine.selectedIndex < selected);
    StockChartExample.draw(container);
    touch(kLine, MotionEvent.ACTION_UP, 100);
    assertEquals(-1, kLine.selectedIndex);

    // A plain drag from 300 to 500, with no long press, scrolls by the 200 pixels moved instead of
    // selecting.
    touch(kLine, MotionEvent.ACTION_DOWN, 300);
    touch(kLine, MotionEvent.ACTION_MOVE, 500);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    touch(kLine, MotionEvent.ACTION_UP, 500);
    assertEquals(200, kLine.scrollOffset, 1);
    StockChartExample.draw(container);
    // Scrolling by 200 pixels moves the last shown index back from 299 by about 200 / pointWidth
    // candles, within one.
    assertEquals(299 - 200 / (int) kLine.pointWidth, kLine.stopIndex, 1);
  }

  @Test
  public void disposeClearsTheAssetAndRemovesTheHandler() throws Exception {
    reload("6", "A", true, candles(5));
    // dispose is expected to unregister the handler and clear assetID.
    platformView.dispose();
    assertEquals(null, handlers.get("ghchat"));
    assertEquals("", platformView.assetID);
  }
}
