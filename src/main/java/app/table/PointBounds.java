/*
 * A rectangle that grows to hold points; made without points it is empty (negative size).
 */
package app.table;

import app.geom.Point;
import java.awt.geom.Rectangle2D;

final class PointBounds extends Rectangle2D.Double {
  PointBounds() {
    super(0, 0, -1, -1);
  }

  /**
   * The rectangle spanned by the two corners.
   */
  PointBounds(double x1, double y1, double x2, double y2) {
    setFrameFromDiagonal(x1, y1, x2, y2);
  }

  void add(Point p) {
    if (width < 0) {
      setRect(p.x, p.y, 0, 0);
    } else {
      super.add(p);
    }
  }

  /**
   * Widens a non-empty rectangle by the distance on every side.
   */
  void grow(double d) {
    if (width >= 0) {
      setRect(x - d, y - d, width + 2 * d, height + 2 * d);
    }
  }
}
