/*
 * Paints and hit-tests ports.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public interface PortRenderer {
  void paint(Port port, Graphics2D g);

  boolean contains(Port port, double x, double y);

  /**
   * Takes a line from (sx, sy) to (tx, ty), plus a caller-supplied Point2D, contactPoint,
   * alongside the port.
   */
  boolean intersects(Port port, double sx, double sy, double tx, double ty, Point2D contactPoint);
}
