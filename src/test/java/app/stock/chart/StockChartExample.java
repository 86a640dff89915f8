/*
 * Runs a real StockChartPlatformView under Robolectric, with a map's put serving as the messenger.
 * The view's constructor registers its handler in the map, and every call read from the file is
 * decoded and passed to the handler under ghchat. After the calls, the view is drawn into a bitmap
 * that is written as a PNG, and each visible child of the container is printed. The file must hold
 * a JSON array of objects, each with a method and optional arguments.
 */
package app.stock.chart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import messaging.MethodCall;
import messaging.MethodCallHandler;
import messaging.MethodResult;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the Flutter engine's part. Sends each call of a JSON file on "ghchat" to the real
 * platform view, prints each reply, draws the view at a phone's size into a PNG and prints which
 * chart is showing:
 * mvn test -Dtest=StockChartExample -Dcalls=src/test/resources/sample-calls.json [-Dout=file.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StockChartExample {
  @Test
  public void run() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Map<String, MethodCallHandler> handlers = new HashMap<>();
    // handlers::put matches BinaryMessenger's single method, so each registration lands in the map
    // keyed by channel name.
    StockChartPlatformView platformView = new StockChartPlatformView(activity, handlers::put);
    activity.setContentView(platformView.getView());
    // Without -Dcalls the path is null, and the run stops with an exception before any call is
    // sent.
    JSONArray calls = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("calls")))));
    for (int i = 0; i < calls.length(); i++) {
      JSONObject call = calls.getJSONObject(i);
      Reply reply = new Reply();
      // When the arguments key is absent, opt returns null, so the handler receives null
      // arguments.
      handlers.get("ghchat").onMethodCall(new MethodCall(call.getString("method"), decode(call.opt("arguments"))), reply);
      // Prints only which reply method ran; the value passed to success is not kept.
      System.out.println(call.getString("method") + ": " + reply.sent);
    }
    Bitmap bitmap = draw(platformView.getView());
    // Without -Dout, the image goes to target/stock-chart.png.
    try (FileOutputStream out = new FileOutputStream(System.getProperty("out", "target/stock-chart.png"))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ViewGroup container = (ViewGroup) platformView.getView();
    // More than one child may be printed if several are visible.
    for (int i = 0; i < container.getChildCount(); i++) {
      if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
        System.out.println("Showing: " + container.getChildAt(i).getClass().getSimpleName());
      }
    }
  }

  /** Keeps the reply to a call, as the engine hands it back to the Dart side. */
  static class Reply implements MethodResult {
    String sent;

    public void success(Object result) {
      sent = "success";
    }

    public void notImplemented() {
      sent = "notImplemented";
    }
  }

  /** Lays the view out at 1080 x 1920 pixels and draws it. */
  static Bitmap draw(View view) {
    // 1080 x 1920 matches the configured 360 x 640 dp at xxhdpi's density of 3.
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 1080, 1920);
    Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  /** JSON as Flutter's codec hands it over: maps, lists, strings, numbers and booleans. */
  static Object decode(Object value) throws Exception {
    if (value instanceof JSONArray) {
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < ((JSONArray) value).length(); i++) {
        // Decodes nested arrays and objects recursively, so the result holds only lists, maps and
        // plain values.
        list.add(decode(((JSONArray) value).get(i)));
      }
      return list;
    }
    if (!(value instanceof JSONObject)) {
      // JSONObject.NULL becomes null; strings, numbers and booleans pass through as the parser
      // produced them.
      return value == JSONObject.NULL ? null : value;
    }
    Map<String, Object> map = new HashMap<>();
    for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
      String key = keys.next();
      map.put(key, decode(((JSONObject) value).get(key)));
    }
    return map;
  }
}
