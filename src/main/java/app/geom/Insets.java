/*
 * Immutable distances from the four sides of a box, in double precision.
 */
package app.geom;

public class Insets {
  public final double top;
  public final double left;
  public final double bottom;
  public final double right;

  public Insets(double top, double left, double bottom, double right) {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }

  public Insets(java.awt.Insets insets) {
    this(insets.top, insets.left, insets.bottom, insets.right);
  }

  public String toString() {
    return "[top=" + top + ", left=" + left + ", bottom=" + bottom + ", right=" + right + "]";
  }
}
