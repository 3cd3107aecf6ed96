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
}
