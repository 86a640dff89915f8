/*
 * Feeds three minutes with mixed number and text fields to TimeDataBuilder, then checks change,
 * percent, the running average, the price and volume range, and the lookup of one minute by time.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import entity.TimeDataModel;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TimeDataBuilderTest {
  static final List<Map<String, Object>> MINUTES = List.of(
      Map.of("time", 1000L, "price", 10, "volume", 100),
      Map.of("time", "2000", "price", "12.5", "volume", "300"),
      Map.of("time", 3000L, "price", 9.0, "volume", 0));

  @Test
  public void changeAndPercentAreAgainstThePreviousCloseWithARunningAverage() {
    TimeDataBuilder builder = new TimeDataBuilder();
    builder.parseTimeData(MINUTES, "A", "8", "9", false, true);
    TimeDataModel second = builder.models.get(1);
    // Against the close of 8, the change is 12.5 - 8 = 4.5, which is 56.25%.
    assertEquals(4.5, second.change, 1e-9);
    assertEquals(56.25, second.percent, 1e-9);
    assertEquals((10 * 100 + 12.5 * 300) / 400, second.average, 1e-9);
    // The third minute has zero volume, so the weighted average stays where it was.
    assertEquals(second.average, builder.models.get(2).average, 1e-9);
    // The range is symmetric about the close, so the widest move of 4.5 gives 8 - 4.5.
    assertEquals(3.5, builder.minPrice, 1e-9);
    assertEquals(300, builder.maxVolume, 1e-9);
  }

  @Test
  public void withoutACloseTheBaseIsTheFirstPrice() {
    TimeDataBuilder builder = new TimeDataBuilder();
    builder.parseTimeData(MINUTES, "A", "-1", "9", false, true);
    // With a close of -1 the base is the first price, so 9 is -10%, and the widest move of 2.5
    // gives 7.5.
    assertEquals(10, builder.base, 1e-9);
    assertEquals(-10, builder.models.get(2).percent, 1e-9);
    assertEquals(7.5, builder.minPrice, 1e-9);
  }

  @Test
  public void theSelectedModelIsTheMinuteAtThatTimeOrNull() {
    TimeDataModel model = TimeDataBuilder.buildSelectedModel(MINUTES, false, true, 2000L, "-1");
    assertEquals(25, model.percent, 1e-9);
    // The text time "2000" matched 2000L above, but 2500 matches no minute.
    assertNull(TimeDataBuilder.buildSelectedModel(MINUTES, false, true, 2500L, "8"));
  }
}
