/*
 * Points on line segments.
 */
package app.geom;

public final class Interpolator {
  private Interpolator() {
  }

  /**
   * The point of the segment (x1, y1)-(x2, y2) nearest to (px, py): its foot on the segment's
   * line, held to the segment's ends; the start for a segment of length 0.
   */
  public static Point interpolate(double px, double py, double x1, double y1, double x2, double y2) {
    double dx = x2 - x1;
    double dy = y2 - y1;
    double len2 = dx * dx + dy * dy;
    double t = len2 == 0 ? 0 : ((px - x1) * dx + (py - y1) * dy) / len2;
    t = Math.max(0, Math.min(1, t));
    return new Point(x1 + t * dx, y1 + t * dy);
  }
}
