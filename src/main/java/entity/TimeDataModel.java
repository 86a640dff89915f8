package entity;

/** One minute of an intraday chart. */
public class TimeDataModel {
  public long time;
  public double price;
  public double average;
  public double volume;
  public double change;
  public double percent;
}
