/*
 * Limits the whole drag: the dragged point stays in the limit rectangle and within maxDistance of
 * the press point.
 */
package app.table;

class ExtentHandle extends SegmentHandle {
  ExtentHandle(OrthogonalEdgeEditMode mode, double maxDistance) {
    super(mode, maxDistance);
  }

  boolean accepts(double dx, double dy) {
    return Math.hypot(dx, dy) <= maxDistance && inBounds(dx, dy, true, true);
  }
}
