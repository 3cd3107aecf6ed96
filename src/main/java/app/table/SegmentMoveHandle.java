/*
 * Limits the drag of a segment that ends at a node: the end moves at most maxDistance, and along
 * the axis the segment moves on (direction 0: a horizontal segment moving in y, 1: a vertical one
 * moving in x, otherwise both) the drag stays in the limit rectangle, which keeps the end on its
 * node.
 */
package app.table;

import app.geom.Point;

class SegmentMoveHandle extends SegmentHandle {
  private final PathSegment segment;
  private final byte direction;

  SegmentMoveHandle(OrthogonalEdgeEditMode mode, double maxDistance, PathSegment segment, byte direction) {
    super(mode, maxDistance);
    this.segment = segment;
    this.direction = direction;
  }

  boolean accepts(double dx, double dy) {
    Point moved = segment.getMovedLocation(dx, dy);
    Point origin = segment.getOrigin();
    return Point.distance(moved, origin) <= maxDistance && inBounds(dx, dy, direction != 0, direction != 1);
  }
}
