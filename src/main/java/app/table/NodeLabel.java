/*
 * A label of a node realizer, placed relative to the node by a NodeLabelModel.
 */
package app.table;

import app.geom.AnchoredBox;
import app.geom.Point;
import app.graph.Node2;
import app.layout.DefaultNodeLabelModel;
import app.layout.NodeLabelLayout;
import app.layout.NodeLabelModel;
import app.model.LabelState;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import javax.swing.Icon;

public class NodeLabel extends LabelItem implements NodeLabelLayout {
  private NodeRealizer owner;
  private NodeLabelModel labelModel = new DefaultNodeLabelModel();
  /**
   * How the label takes its size (LabelAdjuster): 0 from its content, 1 its width from the
   * realizer, 2 its height, 3 both.
   */
  byte autoSizePolicy;

  public NodeLabel() {
  }

  /**
   * The realizer the label belongs to, or null.
   */
  public NodeRealizer getRealizer() {
    return owner;
  }

  public void setOwner(NodeRealizer owner) {
    this.owner = owner;
  }

  public Node2 getNode() {
    return owner == null ? null : owner.getNode();
  }

  Graph2D getGraph() {
    return owner == null ? null : owner.getGraph();
  }

  public NodeLabelModel getLabelModel() {
    return labelModel;
  }

  public void setLabelModel(NodeLabelModel model, Object parameter) {
    labelModel = model;
    setModelParameter(parameter);
  }

  /**
   * Without an owner the box lies at the origin.
   */
  public AnchoredBox bounds() {
    if (owner == null) {
      return new AnchoredBox(0, getHeight(), getWidth(), getHeight());
    }
    offsetDirty = false;
    if (getModel() == 1 && position != 100) {
      return insideBox();
    }
    return labelModel.getAnchor(getSize(), owner, getModelParameter());
  }

  // Position code, border distance and offset; look and placement inside the node

  private byte position = 100;
  private double distance = 4;
  private byte alignment;
  private Color backgroundColor;
  private Icon icon;
  private boolean visible = true;
  private boolean offsetDirty = true;

  /**
   * The position code within the label model (100 centre, 101 bottom, 102 top, 104 to 111 the
   * eight outer spots, 114 anywhere, 115 to 120 the inner sides and corners). With placement type
   * 1 (internal) a position other than 100 places the label inside the node (see insideBox).
   */
  public byte getPosition() {
    return position;
  }

  public void setPosition(byte position) {
    this.position = position;
    offsetDirty = true;
  }

  /**
   * The distance the label keeps from the node border when placed inside it (4 unless set).
   */
  public double getDistance() {
    return distance;
  }

  public void setDistance(double distance) {
    this.distance = distance;
    offsetDirty = true;
  }

  /**
   * The alignment code of the text lines.
   */
  public byte getAlignment() {
    return alignment;
  }

  public void setAlignment(byte alignment) {
    this.alignment = alignment;
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(Color color) {
    backgroundColor = color;
  }

  /**
   * The icon drawn before the text; it adds to the label size.
   */
  public Icon getIcon() {
    return icon;
  }

  public void setIcon(Icon icon) {
    this.icon = icon;
    dirty = true;
    if (owner != null) {
      owner.onLabelChanged(this);
    }
  }

  public void setText(String text) {
    super.setText(text);
    if (owner != null) {
      owner.onLabelChanged(this);
    }
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * How the label takes its size (see autoSizePolicy); 4 keeps the content size as set.
   */
  public byte getAutoSizePolicy() {
    return autoSizePolicy;
  }

  public void setAutoSizePolicy(byte policy) {
    autoSizePolicy = policy;
  }

  /**
   * Marks the placement for working out again, after the owner changed its size.
   */
  public void updatePosition() {
    offsetDirty = true;
  }

  /**
   * Whether the placement changed since the box was last worked out.
   */
  public boolean isOffsetDirty() {
    return offsetDirty;
  }

  public void setOffsetDirty(boolean dirty) {
    offsetDirty = dirty;
  }

  public boolean containsPoint(double x, double y) {
    return contains(x, y);
  }

  public Rectangle2D.Double getBounds() {
    Rectangle2D r = bounds().getBounds();
    return new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }

  public LabelState saveState() {
    return new LabelState(getText(), getModel(), position, getModelParameter());
  }

  public void restoreState(LabelState state) {
    super.setText(state.text);
    setModel(state.model);
    setPosition(state.position);
    setModelParameter(state.parameter);
  }

  void measure(FontRenderContext frc) {
    super.measure(frc);
    if (icon != null && !isContentSizeSet()) {
      width += icon.getIconWidth();
      height = Math.max(height, icon.getIconHeight());
    }
  }

  /**
   * Draws nothing when invisible; else the background, the icon, then text and selection frame.
   */
  public void paint(Graphics2D g) {
    if (!visible) {
      return;
    }
    if (icon == null && backgroundColor == null) {
      super.paint(g);
      return;
    }
    Rectangle2D box = bounds().getBounds();
    Color c = g.getColor();
    if (backgroundColor != null) {
      g.setColor(backgroundColor);
      g.fill(box);
    }
    double x = box.getX();
    if (icon != null) {
      icon.paintIcon(null, g, (int) Math.round(x), (int) Math.round(box.getCenterY() - icon.getIconHeight() / 2.0));
      x += icon.getIconWidth();
    }
    paintText(g, x, box.getY());
    if (isSelected()) {
      g.setColor(getTextColor());
      g.draw(box);
    }
    g.setColor(c);
  }

  private AnchoredBox insideBox() {
    double w = getWidth();
    double h = getHeight();
    double x = owner.getX() + (owner.getWidth() - w) / 2;
    double y = owner.getY() + (owner.getHeight() - h) / 2;
    if (position == 102 || position == 117 || position == 118) {
      y = owner.getY() + distance;
    } else if (position == 101 || position == 119 || position == 120) {
      y = owner.getY() + owner.getHeight() - h - distance;
    }
    if (position == 115 || position == 117 || position == 119) {
      x = owner.getX() + distance;
    } else if (position == 116 || position == 118 || position == 120) {
      x = owner.getX() + owner.getWidth() - w - distance;
    }
    return new AnchoredBox(x, y + h, w, h);
  }

  /**
   * How far the centre of the label box lies from the centre of its node; (0, 0) without a node.
   */
  public Point getOffset() {
    if (owner == null) {
      return Point.ORIGIN;
    }
    Point c = bounds().getCenter();
    return new Point(c.x - owner.getCenterX(), c.y - owner.getCenterY());
  }
}
