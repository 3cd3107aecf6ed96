/*
 * One side of a moved segment: a point that follows a drag along the axes its mode names (bit 1
 * x, bit 2 y, 3 both), measured from where it was when the drag began.
 */
package app.table;

import app.geom.Point;

abstract class SegmentSide {
  private final Point origin;
  private final byte mode;

  SegmentSide(Point origin, byte mode) {
    this.origin = origin;
    this.mode = mode;
  }

  Point getOrigin() {
    return origin;
  }

  /**
   * 1 when the side moves in x, else 0.
   */
  int getXMode() {
    return mode & 1;
  }

  /**
   * 2 when the side moves in y, else 0.
   */
  int getYMode() {
    return mode & 2;
  }

  /**
   * Where the side is after a drag by (dx, dy) from the origin.
   */
  Point getMovedLocation(double dx, double dy) {
    return new Point(origin.x + (getXMode() != 0 ? dx : 0), origin.y + (getYMode() != 0 ? dy : 0));
  }

  /**
   * Puts the side where a drag by (dx, dy) from the origin takes it.
   */
  abstract void move(double dx, double dy);
}
