/*
 * A port of a node: a point given by its offset from the node centre where edges may end. A port
 * belongs to the realizer it was added to and carries its own selection flag. The ends of an edge
 * path can be bound to ports.
 */
package app.table;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node2;
import java.awt.Graphics2D;

public class Port implements Selectable {
  /**
   * Half the side of the square around the port that hit tests and painting use.
   */
  static final double RADIUS = 3;

  NodeRealizer owner;
  private double offsetX;
  private double offsetY;
  private boolean selected;

  public Port(double offsetX, double offsetY) {
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  double getOffsetX() {
    return offsetX;
  }

  double getOffsetY() {
    return offsetY;
  }

  /**
   * The realizer this port was added to, or null.
   */
  public NodeRealizer getOwner() {
    return owner;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      Graph2D graph = owner == null ? null : owner.getGraph();
      if (graph != null) {
        graph.fireSelectionChanged(this);
      }
    }
  }

  /**
   * Where the port lies: the centre of its owner moved by its offset (the offset alone without an
   * owner).
   */
  public static Point getPosition(Port port) {
    NodeRealizer r = port.owner;
    return r == null ? new Point(port.offsetX, port.offsetY) : new Point(r.getCenterX() + port.offsetX, r.getCenterY() + port.offsetY);
  }

  public static Port getSourcePort(EdgePath path) {
    return path.sourcePort;
  }

  public static Port getTargetPort(EdgePath path) {
    return path.targetPort;
  }

  /**
   * Binds the source end of the path to the port; null unbinds it.
   */
  public static void setSourcePort(Port port, EdgePath path) {
    path.sourcePort = port;
  }

  public static void setTargetPort(Port port, EdgePath path) {
    path.targetPort = port;
  }

  boolean contains(double px, double py) {
    Point p = getPosition(this);
    return Math.abs(px - p.x) <= RADIUS && Math.abs(py - p.y) <= RADIUS;
  }

  /**
   * Whether the port is drawn highlighted into the graphics: when it is selected.
   */
  public static boolean isHighlighted(Port port, Graphics2D g) {
    return port.isSelected();
  }

  private String configuration;
  private Object userData;

  /**
   * The name of the port's style configuration, or null.
   */
  public String getConfiguration() {
    return configuration;
  }

  public void setConfiguration(String configuration) {
    this.configuration = configuration;
  }

  /**
   * Any object the application attaches to the port, or null.
   */
  public Object getUserData() {
    return userData;
  }

  public void setUserData(Object userData) {
    this.userData = userData;
  }

  // Offsets, bound edges and style

  private StyleInterpolator style = StyleInterpolator.PLAIN;

  /**
   * A port at the centre of its node.
   */
  public Port() {
    this(0, 0);
  }

  /**
   * The offset of the port from the centre of its node.
   */
  public static Point getOffset(Port port) {
    return new Point(port.offsetX, port.offsetY);
  }

  public static void setOffset(Port port, Point offset) {
    port.offsetX = offset.x;
    port.offsetY = offset.y;
  }

  /**
   * The port the source (or target) end of the edge is bound to, or null.
   */
  public static Port getPort(Graph2D graph, Edge edge, boolean source) {
    EdgePath path = graph.getEdgeRealizer(edge);
    return source ? path.sourcePort : path.targetPort;
  }

  /**
   * The edges whose source end is bound to this port.
   */
  public EdgeCursor outEdges() {
    return boundEdges(true, false);
  }

  /**
   * The edges whose target end is bound to this port.
   */
  public EdgeCursor inEdges() {
    return boundEdges(false, true);
  }

  /**
   * The edges with an end bound to this port.
   */
  public EdgeCursor edges() {
    return boundEdges(true, true);
  }

  /**
   * The first edge bound to this port, or null.
   */
  public Edge getEdge() {
    EdgeCursor ec = edges();
    return ec.ok() ? ec.edge() : null;
  }

  /**
   * The path of the first edge bound to this port, or null.
   */
  public EdgePath getEdgePath() {
    Edge edge = getEdge();
    return edge == null ? null : owner.getGraph().getEdgeRealizer(edge);
  }

  private EdgeCursor boundEdges(boolean atSource, boolean atTarget) {
    EdgeList list = new EdgeList();
    Node2 node = owner == null ? null : owner.getNode();
    Graph2D graph = owner == null ? null : owner.getGraph();
    if (node != null && graph != null) {
      for (EdgeCursor ec = node.edges(); ec.ok(); ec.next()) {
        Edge e = ec.edge();
        EdgePath path = graph.getEdgeRealizer(e);
        if (atSource && e.source() == node && path.sourcePort == this
            || atTarget && e.target() == node && path.targetPort == this) {
          list.add(e);
        }
      }
    }
    return list.edges();
  }

  /**
   * The style of the port (StyleInterpolator.PLAIN unless set).
   */
  public StyleInterpolator getStyle() {
    return style;
  }

  /**
   * Gives the port the style, which is installed on it.
   */
  public void setStyle(StyleInterpolator style) {
    this.style = style;
    style.install(this);
  }
}
