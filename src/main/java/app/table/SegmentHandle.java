/*
 * A limit on snapping while the segments of an OrthogonalEdgeEditMode are dragged: a snapped drag
 * offset (from the press point) is used only when every handle accepts it. Handles measure against
 * the mode's limit rectangle and press point and allow at most maxDistance of movement.
 */
package app.table;

import app.geom.Point;

abstract class SegmentHandle {
  final OrthogonalEdgeEditMode mode;
  final double maxDistance;

  SegmentHandle(OrthogonalEdgeEditMode mode, double maxDistance) {
    this.mode = mode;
    this.maxDistance = maxDistance;
  }

  abstract boolean accepts(double dx, double dy);

  /**
   * Whether the press point moved by (dx, dy) lies in the mode's limit rectangle, looking at x
   * and y as asked.
   */
  boolean inBounds(double dx, double dy, boolean checkX, boolean checkY) {
    DragBounds r = OrthogonalEdgeEditMode.getBounds(mode);
    Point p = OrthogonalEdgeEditMode.getPressPoint(mode);
    double x = p.x + dx;
    double y = p.y + dy;
    return (!checkX || x >= r.getMinX() && x <= r.getMaxX()) && (!checkY || y >= r.getMinY() && y <= r.getMaxY());
  }
}
