/*
 * A port of a node: a point given by its offset from the node centre where edges may end. A port
 * belongs to the realizer it was added to and carries its own selection flag. The ends of an edge
 * path can be bound to ports.
 */
package app.table;

import app.geom.Point;
import java.awt.Graphics2D;

public class Port implements Selectable {
  /**
   * Half the side of the square around the port that hit tests and painting use.
   */
  static final double RADIUS = 3;

  NodeRealizer owner;
  private final double offsetX;
  private final double offsetY;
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
    this.selected = selected;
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
}
