/*
 * Makes the port styles of a layout animation: each moves its port from a start offset to a target
 * offset.
 */
package app.table;

import app.geom.Point;

final class PortAnchorFactory {
  /**
   * The argument is not used.
   */
  PortAnchorFactory(Object unused) {
  }

  PortAnimation create(Point from, Point to) {
    return new PortAnimation(from, to);
  }
}
