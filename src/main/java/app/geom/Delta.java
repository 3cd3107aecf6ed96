/*
 * The vector from one point to another: dx and dy are the first point minus the second.
 */
package app.geom;

public final class Delta {
  private final double dx;
  private final double dy;

  public Delta(Point to, Point from) {
    this.dx = to.x - from.x;
    this.dy = to.y - from.y;
  }

  public double dx() {
    return dx;
  }

  public double dy() {
    return dy;
  }

  public double length() {
    return Math.sqrt(dx * dx + dy * dy);
  }
}
