/*
 * Fills the table with 32 consecutive ids from one fixed base, one per attribute.
 */
package styles;

/** The K-line chart's style attrs (res/values/attrs.xml), in the order of their ids. */
public final class ChartAttrs {
  public static final int[] attrs = new int[32];

  static {
    for (int i = 0; i < attrs.length; i++) {
      attrs[i] = 0x7f010000 + i;
    }
  }
}
