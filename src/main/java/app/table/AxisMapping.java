/*
 * One end of an edge path seen from its node: the end point is given as an offset from the centre
 * of the node, and getX/getY turn it into a position for the node's realizer.
 */
package app.table;

import app.geom.Point;

public class AxisMapping {
  private final EdgePath path;
  private final boolean source;

  AxisMapping(EdgePath path, boolean source) {
    this.path = path;
    this.source = source;
  }

  private Point offset() {
    return source ? path.getSourcePoint() : path.getTargetPoint();
  }

  public double getX(NodeRealizer realizer) {
    return realizer.getCenterX() + offset().x;
  }

  public double getY(NodeRealizer realizer) {
    return realizer.getCenterY() + offset().y;
  }

  /**
   * The realizer of the end node, or null while the path belongs to no edge of a Graph2D.
   */
  NodeRealizer getRealizer() {
    return source ? path.getSourceRealizer() : path.getTargetRealizer();
  }

  /**
   * Moves the end to the given offset from the node centre.
   */
  public void setOffsets(double x, double y) {
    if (source) {
      path.setSourcePoint(new Point(x, y));
    } else {
      path.setTargetPoint(new Point(x, y));
    }
  }

  /**
   * Two mappings are equal when they stand for the same end of the same path.
   */
  public boolean equals(Object o) {
    return o instanceof AxisMapping && ((AxisMapping) o).path == path && ((AxisMapping) o).source == source;
  }

  public int hashCode() {
    return System.identityHashCode(path) * 2 + (source ? 1 : 0);
  }
}
