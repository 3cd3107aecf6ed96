/*
 * A bend as the side of a moved segment.
 */
package app.table;

import app.geom.Point;

class SegmentEnd extends SegmentSide {
  private final ControlPoint bend;

  SegmentEnd(ControlPoint bend, Point origin, byte mode) {
    super(origin, mode);
    this.bend = bend;
  }

  ControlPoint getBend() {
    return bend;
  }

  void move(double dx, double dy) {
    Point p = getMovedLocation(dx, dy);
    bend.setLocation(p.x, p.y);
  }
}
