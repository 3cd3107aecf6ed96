/*
 * An immutable open line through a sequence of points; n points make n - 1 segments.
 */
package b.geom;

import app.geom.LineSegment;
import app.geom.Point;
import java.awt.geom.Point2D;

public class Polyline {
  private final Point[] points;

  public Polyline(Point2D[] points) {
    this.points = new Point[points.length];
    for (int i = 0; i < points.length; i++) {
      this.points[i] = new Point(points[i].getX(), points[i].getY());
    }
  }

  public int pointCount() {
    return points.length;
  }

  public Point point(int index) {
    return points[index];
  }

  /**
   * Segment i runs from point i to point i + 1.
   */
  public LineSegment segment(int index) {
    return new LineSegment(points[index], points[index + 1]);
  }

  /**
   * The sum of the segment lengths.
   */
  public double length() {
    double sum = 0;
    for (int i = 1; i < points.length; i++) {
      sum += Point.distance(points[i - 1], points[i]);
    }
    return sum;
  }

  /**
   * The point half way along the line (by length); the first point of a line without length.
   */
  public Point getMidPoint() {
    double rest = length() / 2;
    for (int i = 1; i < points.length; i++) {
      double len = Point.distance(points[i - 1], points[i]);
      if (len > 0 && rest <= len) {
        double t = rest / len;
        return new Point(points[i - 1].x + t * (points[i].x - points[i - 1].x), points[i - 1].y + t * (points[i].y - points[i - 1].y));
      }
      rest -= len;
    }
    return points.length == 0 ? null : points[0];
  }

  /**
   * A cursor over the points, standing on the first one.
   */
  public PathCursor cursor() {
    return new PathCursor(this);
  }

  /**
   * A cursor over the segments, standing on the first one.
   */
  public PathIterator iterator() {
    return new PathIterator(this);
  }
}
