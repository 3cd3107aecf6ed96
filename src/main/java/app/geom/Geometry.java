/*
 * Geometry helpers.
 */
package app.geom;

import java.awt.geom.Rectangle2D;

public final class Geometry {
  private Geometry() {
  }

  /**
   * Puts the union of a and b into dest (which may be a or b). A rectangle with a negative width
   * or height is empty and adds nothing; when both are empty dest becomes a copy of b.
   */
  public static void union(Rectangle2D a, Rectangle2D b, Rectangle2D dest) {
    if (isEmpty(a)) {
      dest.setRect(b);
    } else if (isEmpty(b)) {
      dest.setRect(a);
    } else {
      Rectangle2D.union(a, b, dest);
    }
  }

  private static boolean isEmpty(Rectangle2D r) {
    return r.getWidth() < 0 || r.getHeight() < 0;
  }
}
