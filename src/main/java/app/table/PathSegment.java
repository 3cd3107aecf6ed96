/*
 * An end of an edge path as the side of a moved segment. The end moves by changing its offset from
 * the node centre; an end bound to a node port stays on the port (it is not movable).
 */
package app.table;

import app.geom.Point;

class PathSegment extends SegmentSide {
  private final Port port;
  private final AxisMapping mapping;

  PathSegment(Port port, AxisMapping mapping, Point origin, byte mode) {
    super(origin, mode);
    this.port = port;
    this.mapping = mapping;
  }

  boolean isMovable() {
    return port == null;
  }

  AxisMapping getMapping() {
    return mapping;
  }

  void move(double dx, double dy) {
    NodeRealizer node = mapping.getRealizer();
    if (isMovable() && node != null) {
      Point p = getMovedLocation(dx, dy);
      mapping.setOffsets(p.x - node.getCenterX(), p.y - node.getCenterY());
    }
  }
}
