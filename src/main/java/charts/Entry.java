/*
 * One value of a data set: an integer x index and its y value.
 */
package charts;

public class Entry {
  public final int x;
  public final float y;

  public Entry(int x, float y) {
    this.x = x;
    this.y = y;
  }
}
