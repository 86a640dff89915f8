/*
 * Plain holder for one intraday point's time, prices, volume and change values.
 */
package entity;

public class TimeDataModel {
  public long time;
  public double price;
  public double average;
  public double volume;
  public double change;
  public double percent;
}
