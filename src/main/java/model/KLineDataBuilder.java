/*
 * Turns a list of candle maps into KLineEntity points and computes every indicator as each point
 * is appended, so each window and running average sees only that point and earlier ones. State
 * carried across iterations is the two EMAs, K and D, and the gain and move averages for each RSI
 * period; the previous point is read back from the list. The first candle is its own predecessor,
 * so it seeds the EMAs and DEA with its own values and has a change of zero.
 */
package model;

import static model.TimeDataBuilder.number;

import entity.KLineEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reads the candles of the K-line chart and computes MA, volume MA, MACD, KDJ, RSI and WR. */
public final class KLineDataBuilder {
  /**
   * Smoothing periods for rsi1, rsi2 and rsi3, in that order.
   */
  static final int[] RSI_PERIODS = {6, 12, 24};

  public static List<KLineEntity> build(List data) {
    List<KLineEntity> points = new ArrayList<>();
    float ema12 = 0, ema26 = 0, k = 50, d = 50;
    float[] gain = new float[3], move = new float[3], rsi = new float[3];
    for (Object item : data) {
      Map map = (Map) item;
      KLineEntity point = new KLineEntity();
      point.time = (long) number(map.get("time"));
      point.open = (float) number(map.get("open"));
      point.high = (float) number(map.get("high"));
      point.low = (float) number(map.get("low"));
      point.close = (float) number(map.get("close"));
      point.volume = (float) number(map.get("volume"));
      // Taken before the add, so on the first candle last is the point itself, and the identity
      // checks below detect that case.
      KLineEntity last = points.isEmpty() ? point : points.get(points.size() - 1);
      points.add(point);
      point.ma5 = average(points, 5, false);
      point.ma10 = average(points, 10, false);
      point.ma30 = average(points, 30, false);
      point.ma60 = average(points, 60, false);
      point.volMa5 = average(points, 5, true);
      point.volMa10 = average(points, 10, true);

      // Smoothing factors are 2/13 and 2/27; when the close goes from 10 to 11, ema12 becomes 10 +
      // 1 * 2 / 13 ≈ 10.15.
      ema12 = last == point ? point.close : ema12 + (point.close - ema12) * 2 / 13;
      ema26 = last == point ? point.close : ema26 + (point.close - ema26) * 2 / 27;
      point.dif = ema12 - ema26;
      // DEA smooths DIF with 2/10, and MACD is twice the gap between them.
      point.dea = last == point ? point.dif : last.dea + (point.dif - last.dea) * 2 / 10;
      point.macd = (point.dif - point.dea) * 2;

      float high = extreme(points, 9, true), low = extreme(points, 9, false);
      // A flat nine-candle range gives an RSV of 0 instead of a division by zero.
      float rsv = high > low ? (point.close - low) / (high - low) * 100 : 0;
      // K and D start at 50; an RSV of 100 moves K to (2 * 50 + 100) / 3 ≈ 66.67.
      k = (2 * k + rsv) / 3;
      d = (2 * d + k) / 3;
      point.k = k;
      point.d = d;
      point.j = 3 * k - 2 * d;

      float change = point.close - last.close;
      for (int i = 0; i < 3; i++) {
        // Running means of the rise and of the absolute change. RSI is their ratio, and it stays
        // 50 while no change has been seen, as on the first candle.
        gain[i] += (Math.max(change, 0) - gain[i]) / RSI_PERIODS[i];
        move[i] += (Math.abs(change) - move[i]) / RSI_PERIODS[i];
        rsi[i] = move[i] > 0 ? gain[i] / move[i] * 100 : 50;
      }
      point.rsi1 = rsi[0];
      point.rsi2 = rsi[1];
      point.rsi3 = rsi[2];

      high = extreme(points, 14, true);
      low = extreme(points, 14, false);
      // The close's distance below the 14-candle high, as a percent of that range; it is 0 when
      // the range is flat.
      point.r = high > low ? (high - point.close) / (high - low) * 100 : 0;
    }
    return points;
  }

  /** The mean close or volume of the last n points, or of all of them while there are fewer. */
  static float average(List<KLineEntity> points, int n, boolean volume) {
    int from = Math.max(0, points.size() - n);
    float sum = 0;
    for (KLineEntity point : points.subList(from, points.size())) {
      sum += volume ? point.volume : point.close;
    }
    // Divides by the actual window size, so the third point's ma5 is the mean of three closes. The
    // list is never empty here because the method is called after the add.
    return sum / (points.size() - from);
  }

  static float extreme(List<KLineEntity> points, int n, boolean high) {
    // Starts from the opposite extreme, so the first candle in the window always replaces it.
    float value = high ? -Float.MAX_VALUE : Float.MAX_VALUE;
    for (KLineEntity point : points.subList(Math.max(0, points.size() - n), points.size())) {
      value = high ? Math.max(value, point.high) : Math.min(value, point.low);
    }
    return value;
  }
}
