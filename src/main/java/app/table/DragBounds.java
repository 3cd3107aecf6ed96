/*
 * A limit rectangle for drag targets. A new one has no limits (infinite bounds); setters narrow
 * it. clamp moves a point onto the nearest place inside it.
 */
package app.table;

import java.awt.geom.Point2D;

class DragBounds {
  private double minX = Double.NEGATIVE_INFINITY;
  private double minY = Double.NEGATIVE_INFINITY;
  private double maxX = Double.POSITIVE_INFINITY;
  private double maxY = Double.POSITIVE_INFINITY;

  double getMinX() {
    return minX;
  }

  void setMinX(double minX) {
    this.minX = minX;
  }

  double getMaxX() {
    return maxX;
  }

  void setMaxX(double maxX) {
    this.maxX = maxX;
  }

  double getMinY() {
    return minY;
  }

  void setMinY(double minY) {
    this.minY = minY;
  }

  double getMaxY() {
    return maxY;
  }

  void setMaxY(double maxY) {
    this.maxY = maxY;
  }

  void clamp(Point2D.Double p) {
    p.x = Math.max(minX, Math.min(maxX, p.x));
    p.y = Math.max(minY, Math.min(maxY, p.y));
  }

  /**
   * Whether the point lies inside, border included.
   */
  boolean contains(double x, double y) {
    return x >= minX && x <= maxX && y >= minY && y <= maxY;
  }
}
