/*
 * A pair of extents along x and y: read as an offset (getX, getY), such as a distance to the grid,
 * or, where a size is wanted, as width and height (label models take it as the label size).
 */
package app.geom;

public class Offset extends Size {
  public Offset(double x, double y) {
    super(x, y);
  }

  public double getX() {
    return getWidth();
  }

  public double getY() {
    return getHeight();
  }
}
