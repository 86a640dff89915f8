/*
 * Callback for a selected entry with its highlight, or for a cleared selection.
 */
package charts;

public interface OnValueSelectedListener {
  void onValueSelected(Entry entry, Highlight highlight);

  void onNothingSelected();
}
