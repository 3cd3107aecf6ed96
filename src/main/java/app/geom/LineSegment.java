/*
 * An immutable line segment from a start point to an end point.
 */
package app.geom;

public class LineSegment {
  private final Point start;
  private final Point end;

  public LineSegment(Point start, Point end) {
    this.start = start;
    this.end = end;
  }

  public Point start() {
    return start;
  }

  public Point end() {
    return end;
  }

  public double length() {
    return Point.distance(start, end);
  }
}
