/*
 * The route of an edge as layout code sees it: the end points, given relative to the centres of the
 * end nodes, and the bend points between them in absolute coordinates.
 */
package app.layout;

import app.geom.Point;

public interface EdgeLayout {
  int pointCount();

  Point getPoint(int index);

  Point getSourcePoint();

  Point getTargetPoint();

  void setSourcePoint(Point point);

  void setTargetPoint(Point point);

  /**
   * Removes all bend points.
   */
  void clearBends();

  /**
   * Adds a bend point after the last one; returns the new bend.
   */
  Object appendBend(double x, double y);
}
