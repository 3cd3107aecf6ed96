/*
 * An immutable point in the plane.
 */
package app.geom;

import java.awt.geom.Point2D;

/**
 * Coordinates are public final fields set once by the constructor. x() and y() read the same
 * values as getX and getY. setLocation throws UnsupportedOperationException, so inherited Point2D
 * calls that set the location, such as setLocation(Point2D), fail as well. ORIGIN is one shared
 * (0, 0).
 */
public class Point extends Point2D {
  public static final Point ORIGIN = new Point(0, 0);

  public final double x;
  public final double y;

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double x() {
    return x;
  }

  public double y() {
    return y;
  }

  /**
   * Points are immutable.
   */
  public void setLocation(double x, double y) {
    throw new UnsupportedOperationException();
  }

  public String toString() {
    return "(" + x + ", " + y + ")";
  }

  /**
   * The distance between two points.
   */
  public static double distance(Point a, Point b) {
    return Point2D.distance(a.x, a.y, b.x, b.y);
  }
}
