/*
 * An immutable rectangle that may be rotated, as used for label boxes. The anchor is the lower-left
 * corner; the up vector (a unit vector, (0, -1) when the box is not rotated) points from there to
 * the upper-left corner, and the width runs along the direction to its right, (-upY, upX).
 */
package app.geom;

import java.awt.geom.Rectangle2D;

public class AnchoredBox {
  private final double x;
  private final double y;
  private final double width;
  private final double height;
  private final double upX;
  private final double upY;

  public AnchoredBox(double x, double y, double width, double height) {
    this(x, y, width, height, 0, -1);
  }

  public AnchoredBox(double x, double y, double width, double height, double upX, double upY) {
    double len = Math.sqrt(upX * upX + upY * upY);
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.upX = len > 0 ? upX / len : 0;
    this.upY = len > 0 ? upY / len : -1;
  }

  public Point getAnchor() {
    return new Point(x, y);
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public Size getSize() {
    return new Size(width, height);
  }

  public double getUpX() {
    return upX;
  }

  public double getUpY() {
    return upY;
  }

  public Point getCenter() {
    return new Point(x - upY * width / 2 + upX * height / 2, y + upX * width / 2 + upY * height / 2);
  }

  /**
   * The smallest upright rectangle holding the box.
   */
  public Rectangle2D getBounds() {
    double rx = -upY * width;
    double ry = upX * width;
    double hx = upX * height;
    double hy = upY * height;
    double minX = x + Math.min(0, rx) + Math.min(0, hx);
    double minY = y + Math.min(0, ry) + Math.min(0, hy);
    return new Rectangle2D.Double(minX, minY, Math.abs(rx) + Math.abs(hx), Math.abs(ry) + Math.abs(hy));
  }

  /**
   * Whether the point lies inside the box; points on its border count only when withBorder is set.
   */
  public boolean contains(double px, double py, boolean withBorder) {
    double dx = px - x;
    double dy = py - y;
    double along = dx * -upY + dy * upX;
    double up = dx * upX + dy * upY;
    if (withBorder) {
      return along >= 0 && along <= width && up >= 0 && up <= height;
    }
    return along > 0 && along < width && up > 0 && up < height;
  }

  public boolean equals(Object o) {
    if (!(o instanceof AnchoredBox)) {
      return false;
    }
    AnchoredBox b = (AnchoredBox) o;
    return x == b.x && y == b.y && width == b.width && height == b.height && upX == b.upX && upY == b.upY;
  }

  public int hashCode() {
    return Double.hashCode(x) * 31 + Double.hashCode(y) * 17 + Double.hashCode(width) + Double.hashCode(height);
  }

  public String toString() {
    return "AnchoredBox[" + x + ", " + y + ", " + width + " x " + height + ", up " + upX + ", " + upY + "]";
  }

  // Turning, moving and outline

  /**
   * The box turned by the angle (radians) about its anchor.
   */
  public AnchoredBox rotate(double angle) {
    double cos = Math.cos(angle);
    double sin = Math.sin(angle);
    return new AnchoredBox(x, y, width, height, upX * cos - upY * sin, upX * sin + upY * cos);
  }

  /**
   * The same box with its anchor at the point.
   */
  public AnchoredBox moveTo(Point anchor) {
    return new AnchoredBox(anchor.x, anchor.y, width, height, upX, upY);
  }

  /**
   * The closed border of the box: anchor, lower-right, upper-right, upper-left and the anchor
   * again.
   */
  public b.geom.Polyline getOutline() {
    double rx = -upY * width;
    double ry = upX * width;
    double hx = upX * height;
    double hy = upY * height;
    return new b.geom.Polyline(new Point[] {
        new Point(x, y), new Point(x + rx, y + ry), new Point(x + rx + hx, y + ry + hy), new Point(x + hx, y + hy), new Point(x, y)});
  }
}
