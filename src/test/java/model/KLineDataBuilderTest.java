/*
 * Builds six candles from loose maps and checks the indicator values that KLineDataBuilder.build
 * puts on them against hand-worked numbers.
 */
package model;

import static org.junit.Assert.assertEquals;

import entity.KLineEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class KLineDataBuilderTest {
  /** Closes 1, 2, 1.5, 3, 4, 5 with high = close + 1 and low = close - 1. */
  static List<KLineEntity> build() {
    List<Map<String, Object>> data = new ArrayList<>();
    for (double close : new double[] {1, 2, 1.5, 3, 4, 5}) {
      data.add(Map.of("time", 1000L, "open", close, "high", close + 1, "low", String.valueOf(close - 1), "close", close, "volume", close * 10));
    }
    return KLineDataBuilder.build(data);
  }

  @Test
  public void movingAveragesTakeTheLastPointsOnly() {
    List<KLineEntity> points = build();
    // Short windows average only the points that exist, so (1 + 2) / 2; the last five closes 2,
    // 1.5, 3, 4, 5 give 15.5 / 5.
    assertEquals(1.5, points.get(1).ma5, 1e-5);
    assertEquals(3.1, points.get(5).ma5, 1e-5);
    assertEquals(16.5 / 6, points.get(5).ma10, 1e-5);
    assertEquals(31, points.get(5).volMa5, 1e-4);
  }

  @Test
  public void macdKdjRsiAndWrFollowTheirPeriods() {
    KLineEntity second = build().get(1);
    // Both EMAs start at the first close, so 1 + 2/13 less 1 + 2/27 gives dif; dea is dif / 5
    // starting from zero, and macd is 2 * (dif - dea).
    assertEquals(0.079772, second.dif, 1e-5);
    assertEquals(0.015954, second.dea, 1e-5);
    assertEquals(0.127635, second.macd, 1e-5);
    // RSV is (2 - 0) / (3 - 0) = 66.7, which is taken a third into a prior K of 50; D blends K the
    // same way, and J = 3K - 2D.
    assertEquals(55.5556, second.k, 1e-3);
    assertEquals(51.8519, second.d, 1e-3);
    assertEquals(62.9630, second.j, 1e-3);
    KLineEntity third = build().get(2);
    // Gains and losses are smoothed by 1/6 from zero, giving 5/36 against 3/36, which is 62.5;
    // smoothing by 1/12 gives 11/17.
    assertEquals(62.5, third.rsi1, 1e-3);
    assertEquals(1100f / 17, third.rsi2, 1e-3);
    // The highest high is 3 and the lowest low is 0, so the close of 1.5 sits halfway.
    assertEquals(50, third.r, 1e-3);
  }
}
