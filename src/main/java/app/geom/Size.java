/*
 * An immutable width and height.
 */
package app.geom;

import java.awt.geom.Dimension2D;

/**
 * Width and height are fixed at construction. setSize throws UnsupportedOperationException, so the
 * inherited Dimension2D.setSize(Dimension2D), which calls it, fails as well. toString prints
 * "[width x height]".
 */
public class Size extends Dimension2D {
  private final double width;
  private final double height;

  public Size(double width, double height) {
    this.width = width;
    this.height = height;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  /**
   * Sizes are immutable.
   */
  public void setSize(double width, double height) {
    throw new UnsupportedOperationException();
  }

  public String toString() {
    return "[" + width + " x " + height + "]";
  }
}
