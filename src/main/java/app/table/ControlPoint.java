/*
 * A bend of an edge path: a point the route passes through, with its own selection flag.
 */
package app.table;

import app.geom.Point;
import app.graph.Edge;

public class ControlPoint implements Selectable {
  /**
   * Half the side of the square around the bend that hit tests and painting use.
   */
  static final double RADIUS = 3;

  EdgePath path;
  private double x;
  private double y;
  private boolean selected;

  public ControlPoint(EdgePath path, double x, double y) {
    this.path = path;
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public Point location() {
    return new Point(x, y);
  }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public void moveBy(double dx, double dy) {
    setLocation(x + dx, y + dy);
  }

  /**
   * The edge of the path this bend belongs to, or null.
   */
  public Edge getEdge() {
    return path == null ? null : path.getEdge();
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      Graph2D graph = path == null ? null : path.getGraph();
      if (graph != null) {
        graph.fireSelectionChanged(this);
      }
    }
  }

  /**
   * Whether the bend lies inside the box (border included).
   */
  public boolean isInBox(double bx, double by, double bw, double bh) {
    return x >= bx && x <= bx + bw && y >= by && y <= by + bh;
  }

  boolean contains(double px, double py) {
    return Math.abs(px - x) <= RADIUS && Math.abs(py - y) <= RADIUS;
  }

  /**
   * A bend that lies in the box of an end node of its path is hidden under that node.
   */
  public boolean isVisible() {
    NodeRealizer s = path == null ? null : path.getSourceRealizer();
    NodeRealizer t = path == null ? null : path.getTargetRealizer();
    return (s == null || !s.contains(x, y)) && (t == null || !t.contains(x, y));
  }
}
