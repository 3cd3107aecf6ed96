/*
 * The geometry and look of a node of a Graph2D: its box, fill and line colours, labels, ports,
 * selection flag and type. A realizer starts with one empty label, which the text methods use.
 * Subclasses draw the shape (paintNode) and make copies of themselves.
 *
 * Bounds methods treat a rectangle with a negative width or height as empty, so the union of
 * nothing with a box is that box.
 */
package app.table;

import app.graph.BaseGraph;
import app.graph.Node2;
import app.hierarchy.SizeConstraints;
import app.hierarchy.view.AutoBoundsSupport;
import app.layout.NodeLayout;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class NodeRealizer implements NodeLayout {
  /*
   * Switches read by loops and branches across the package; they stay false.
   */
  public static boolean loopGuard;
  public static boolean singlePass;
  public static boolean flag;
  public static boolean flowFlag;
  public static boolean alternateFlow;
  public static boolean debugMode;
  public static boolean strict;
  public static boolean shortCircuit;

  static final Color SELECTION_COLOR = new Color(0, 120, 215);

  protected double x;
  protected double y;
  protected double width = 30;
  protected double height = 30;
  private Color fillColor = new Color(255, 204, 0);
  private Color lineColor = Color.black;
  private final List labels = new ArrayList();
  private final List ports = new ArrayList();
  private boolean selected;
  private byte type;
  private boolean flagValue;
  private Node2 node;

  public NodeRealizer() {
    addLabel(createNodeLabel());
  }

  /**
   * Copies box, colours, type, selection and flag of the given realizer, and copies of its labels
   * and ports; the copy is bound to no node.
   */
  public NodeRealizer(NodeRealizer r) {
    x = r.x;
    y = r.y;
    width = r.width;
    height = r.height;
    fillColor = r.fillColor;
    lineColor = r.lineColor;
    selected = r.selected;
    type = r.type;
    flagValue = r.flagValue;
    textColor = r.textColor;
    lineStyle = r.lineStyle;
    for (int i = 0; i < r.labelCount(); i++) {
      NodeLabel label = (NodeLabel) r.getLabel(i).clone();
      label.setOwner(this);
      labels.add(label);
    }
    for (Iterator it = r.ports(); it.hasNext();) {
      Port p = (Port) it.next();
      Port copy = new Port(p.getOffsetX(), p.getOffsetY());
      copy.setSelected(p.isSelected());
      addPort(copy);
    }
  }

  /**
   * Returns a new realizer of this realizer's kind that copies the given one.
   */
  public abstract NodeRealizer createCopy(NodeRealizer r);

  public NodeRealizer createCopy() {
    return createCopy(this);
  }

  /**
   * Draws the shape of the node.
   */
  protected abstract void paintNode(Graphics2D g);

  /**
   * Draws the node, its labels and, when selected, a frame in the selection colour.
   */
  public void paint(Graphics2D g) {
    paintNode(g);
    for (int i = 0; i < labels.size(); i++) {
      ((NodeLabel) labels.get(i)).paint(g);
    }
    if (selected) {
      Color c = g.getColor();
      Stroke s = g.getStroke();
      g.setColor(SELECTION_COLOR);
      g.setStroke(new BasicStroke(2));
      g.draw(new Rectangle2D.Double(x - 2, y - 2, width + 4, height + 4));
      g.setStroke(s);
      g.setColor(c);
    }
  }

  /**
   * Draws only the outline of the box, in the line colour.
   */
  public void paintOutline(Graphics2D g) {
    Color c = g.getColor();
    g.setColor(lineColor);
    g.draw(new Rectangle2D.Double(x, y, width, height));
    g.setColor(c);
  }

  public void setNode(Node2 node) {
    this.node = node;
  }

  public Node2 getNode() {
    return node;
  }

  /**
   * The graph of the bound node, or null.
   */
  public Graph2D getGraph() {
    BaseGraph g = node == null ? null : node.getGraph();
    return g instanceof Graph2D ? (Graph2D) g : null;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public double getCenterX() {
    return x + width / 2;
  }

  public double getCenterY() {
    return y + height / 2;
  }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public void setCenter(double cx, double cy) {
    setLocation(cx - width / 2, cy - height / 2);
  }

  /**
   * Changes the size; the upper-left corner stays.
   */
  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
    setDirty(true);
  }

  public void moveBy(double dx, double dy) {
    setLocation(x + dx, y + dy);
  }

  /**
   * Marks the labels for measuring again.
   */
  public void setDirty(boolean dirty) {
    for (int i = 0; i < labels.size(); i++) {
      ((NodeLabel) labels.get(i)).dirty = dirty;
    }
  }

  public Color getFillColor() {
    return fillColor;
  }

  public void setFillColor(Color fillColor) {
    this.fillColor = fillColor;
  }

  public Color getLineColor() {
    return lineColor;
  }

  public void setLineColor(Color lineColor) {
    this.lineColor = lineColor;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      Graph2D graph = getGraph();
      if (graph != null) {
        graph.fireSelectionChanged(this);
      }
    }
  }

  public byte getType() {
    return type;
  }

  public void setType(byte type) {
    this.type = type;
  }

  /**
   * A plain on/off value that tools switch while they work on the node.
   */
  public boolean getFlag() {
    return flagValue;
  }

  public void setFlag(boolean value) {
    flagValue = value;
  }

  public int labelCount() {
    return labels.size();
  }

  public NodeLabel getLabel(int index) {
    return (NodeLabel) labels.get(index);
  }

  /**
   * The first label, or null when the realizer has none.
   */
  public NodeLabel getLabel() {
    return labels.isEmpty() ? null : (NodeLabel) labels.get(0);
  }

  /**
   * Returns a new label that belongs to this realizer but is not added to it yet.
   */
  public NodeLabel createNodeLabel() {
    NodeLabel label = new NodeLabel();
    label.setOwner(this);
    return label;
  }

  public void addLabel(NodeLabel label) {
    label.setOwner(this);
    labels.add(label);
  }

  public void removeLabel(NodeLabel label) {
    labels.remove(label);
  }

  public void removeLabel(int index) {
    labels.remove(index);
  }

  /**
   * Sets the text of the first label, adding a label when there is none.
   */
  public void setLabelText(String text) {
    if (labels.isEmpty()) {
      addLabel(createNodeLabel());
    }
    getLabel().setText(text);
  }

  public String getLabelText() {
    return labels.isEmpty() ? "" : getLabel().getText();
  }

  public int portCount() {
    return ports.size();
  }

  public Iterator ports() {
    return ports.iterator();
  }

  public Port getPort(int index) {
    return (Port) ports.get(index);
  }

  public void addPort(Port port) {
    port.owner = this;
    ports.add(port);
  }

  public void removePort(int index) {
    Port port = (Port) ports.remove(index);
    port.owner = null;
  }

  /**
   * Whether the point lies in the node's box (border included).
   */
  public boolean contains(double px, double py) {
    return px >= x && px <= x + width && py >= y && py <= y + height;
  }

  /**
   * Whether the whole box lies inside the given box.
   */
  public boolean isInBox(double bx, double by, double bw, double bh) {
    return x >= bx && y >= by && x + width <= bx + bw && y + height <= by + bh;
  }

  /**
   * Finds where the segment from (x1, y1) to (x2, y2) crosses the border of the node, when exactly
   * one of its ends lies in the node, and stores that point in result.
   */
  public boolean findIntersection(double x1, double y1, double x2, double y2, Point2D result) {
    boolean in = contains(x1, y1);
    if (in == contains(x2, y2)) {
      return false;
    }
    double lo = 0;
    double hi = 1;
    for (int i = 0; i < 40; i++) {
      double mid = (lo + hi) / 2;
      if (contains(x1 + mid * (x2 - x1), y1 + mid * (y2 - y1)) == in) {
        lo = mid;
      } else {
        hi = mid;
      }
    }
    result.setLocation(x1 + lo * (x2 - x1), y1 + lo * (y2 - y1));
    return true;
  }

  /**
   * Adds the box and the boxes of the labels to the rectangle.
   */
  public void unionBounds(Rectangle box) {
    Rectangle2D r = new Rectangle2D.Double(0, 0, -1, -1);
    addBoundsTo(r);
    union(box, r);
  }

  /**
   * Adds the box and the boxes of the non-empty labels to the rectangle.
   */
  public void addBoundsTo(Rectangle2D box) {
    union(box, new Rectangle2D.Double(x, y, width, height));
    for (int i = 0; i < labels.size(); i++) {
      NodeLabel label = (NodeLabel) labels.get(i);
      if (label.getWidth() > 0 && label.getHeight() > 0) {
        union(box, label.bounds().getBounds());
      }
    }
  }

  /**
   * Like unionBounds, but only when the realizer has the given type.
   */
  public void unionBounds(Rectangle box, byte type) {
    if (this.type == type) {
      unionBounds(box);
    }
  }

  /**
   * Adds r to the box; a box with negative width or height is empty and becomes r.
   */
  static void union(Rectangle2D box, Rectangle2D r) {
    if (box.getWidth() < 0 || box.getHeight() < 0) {
      box.setRect(r);
    } else {
      box.add(box instanceof Rectangle ? r.getBounds() : r);
    }
  }

  private Color textColor = Color.black;
  private LineStroke lineStyle = LineStroke.PLAIN;

  public Color getTextColor() {
    return textColor;
  }

  public void setTextColor(Color textColor) {
    this.textColor = textColor;
  }

  /**
   * The stroke of the node's outline.
   */
  public LineStroke getLineStyle() {
    return lineStyle;
  }

  public void setLineStyle(LineStroke lineStyle) {
    this.lineStyle = lineStyle;
  }

  /**
   * Sets box location and size in one step, through setLocation and setSize.
   */
  public void setFrame(double x, double y, double width, double height) {
    setLocation(x, y);
    setSize(width, height);
  }

  public Rectangle2D.Double getBounds() {
    return new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
  }

  /**
   * The size limits of the node: the realizer itself when it sets them, else none.
   */
  public SizeConstraints getSizeConstraints() {
    return this instanceof SizeConstraints ? (SizeConstraints) this : null;
  }

  /**
   * The auto-bounds support of the node: the realizer itself when it has one, else none.
   */
  public AutoBoundsSupport getAutoBoundsSupport() {
    return this instanceof AutoBoundsSupport ? (AutoBoundsSupport) this : null;
  }

  /**
   * Called when a label of this realizer changed its text or icon.
   */
  protected void onLabelChanged(NodeLabel label) {
  }

  // SVG export

  /**
   * Whether the node is drawn with a shadow beside its box (SvgPainter then widens its bounds by
   * 10); the realizers here draw none.
   */
  public boolean isShadowed() {
    return false;
  }
}
