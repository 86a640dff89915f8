/*
 * Turns an axis value into its label text; ValueAxis uses it when one is set.
 */
package axis;

public interface AxisFormatter {
  String format(float value);
}
