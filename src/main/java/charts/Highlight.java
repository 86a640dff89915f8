/*
 * A highlighted index and the pixel point where the crosshair lines cross.
 */
package charts;

public class Highlight {
  public final int x;
  public final float drawX;
  public final float drawY;

  public Highlight(int x, float drawX, float drawY) {
    this.x = x;
    this.drawX = drawX;
    this.drawY = drawY;
  }
}
