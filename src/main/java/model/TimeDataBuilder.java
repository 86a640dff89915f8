/*
 * Turns a list of minute maps into TimeDataModel rows and the limits a chart needs. parseTimeData
 * picks the base, reads the rows, then sets a price range symmetric around the base and tracks the
 * largest volume. buildSelectedModel rereads the raw list the same way to fetch a single minute.
 * Values may be numbers or numeric strings; number reads both.
 */
package model;

import entity.TimeDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reads the minutes of an intraday chart and keeps what its axes need. */
public class TimeDataBuilder {
  public final List<TimeDataModel> models = new ArrayList<>();
  /** The previous close, or the first price when there is none. */
  public double base;
  /** The price range, symmetric around the base. */
  public double maxPrice;
  public double minPrice;
  public double maxVolume;

  /**
   * parseTimeData appends to models and only raises maxVolume, so calling reset first is what
   * starts a parse from nothing.
   */
  public void reset() {
    models.clear();
    base = maxPrice = minPrice = maxVolume = 0;
  }

  public void parseTimeData(List data, String assetID, String prevClose, String price, boolean isStockIndex, boolean isA) {
    base = base(data, prevClose);
    models.addAll(read(data, base));
    // With base 8 and prices 10, 11 and 9, the range is 3, giving maxPrice 11 and minPrice 5.
    double range = 0;
    for (TimeDataModel model : models) {
      range = Math.max(range, Math.abs(model.price - base));
      maxVolume = Math.max(maxVolume, model.volume);
    }
    maxPrice = base + range;
    minPrice = base - range;
  }

  /** The minute at the given time, read as parseTimeData reads it, or null. */
  public static TimeDataModel buildSelectedModel(List data, boolean isStockIndex, boolean isA, long time, String prevClose) {
    for (TimeDataModel model : read(data, base(data, prevClose))) {
      if (model.time == time) {
        return model;
      }
    }
    return null;
  }

  static double base(List data, String prevClose) {
    double close = prevClose == null ? -1 : Double.parseDouble(prevClose);
    // A missing or non-positive previous close falls back to the first minute's price. With no
    // minutes, the close is kept as given, or -1 when it is missing.
    return close > 0 || data.isEmpty() ? close : number(((Map) data.get(0)).get("price"));
  }

  static List<TimeDataModel> read(List data, double base) {
    List<TimeDataModel> models = new ArrayList<>();
    double amount = 0;
    double volume = 0;
    for (Object item : data) {
      Map map = (Map) item;
      TimeDataModel model = new TimeDataModel();
      model.time = (long) number(map.get("time"));
      model.price = number(map.get("price"));
      model.volume = number(map.get("volume"));
      model.change = model.price - base;
      // Relative to base: a change of 3 over a base of 8 is 37.5 percent.
      model.percent = model.change / base * 100;
      amount += model.price * model.volume;
      volume += model.volume;
      // Running volume-weighted price; minutes before any volume use their own price. Prices 10
      // and 11 with volumes 100 and 50 give 1550 / 150 ≈ 10.33.
      model.average = volume > 0 ? amount / volume : model.price;
      models.add(model);
    }
    return models;
  }

  public static double number(Object value) {
    // A non-number goes through toString and parseDouble, so '11' reads as 11, and a null value
    // throws.
    return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
  }
}
