/*
 * Plain fields that the chart and the drawers read directly; nothing is computed here.
 */
package entity;

/** One candle of the K-line chart and the indicator values that its drawers draw. */
public class KLineEntity {
  public long time;
  public float open, high, low, close, volume;
  public float ma5, ma10, ma30, ma60, volMa5, volMa10;
  public float dif, dea, macd, k, d, j, rsi1, rsi2, rsi3, r;
}
