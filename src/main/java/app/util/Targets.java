/*
 * Target points of animations.
 */
package app.util;

import java.awt.geom.Point2D;

public final class Targets {
  private Targets() {
  }

  /**
   * A copy of the point, so later changes of the given one do not move the target.
   */
  public static Point2D of(Point2D point) {
    return new Point2D.Double(point.getX(), point.getY());
  }
}
