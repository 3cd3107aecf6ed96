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

public class NodeLabel extends LabelItem implements NodeLabelLayout {
  private NodeRealizer owner;
  private NodeLabelModel labelModel = new DefaultNodeLabelModel();
  /**
   * How the label takes its size (LabelAdjuster): 0 from its content, 1 its width from the
   * realizer, 2 its height, 3 both.
   */
  byte positionType;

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
    return labelModel.getAnchor(getSize(), owner, getModelParameter());
  }

  // Position code, border distance and offset

  private byte position = 100;
  private double distance = 4;

  /**
   * The position code within the label model (100 centre, 101 bottom, 102 top, 104 to 111 the
   * eight outer spots, 114 anywhere, 115 to 120 the inner sides and corners); only recorded.
   */
  public byte getPosition() {
    return position;
  }

  public void setPosition(byte position) {
    this.position = position;
  }

  /**
   * The distance the label keeps from the node border (4 unless set); only recorded.
   */
  public double getDistance() {
    return distance;
  }

  public void setDistance(double distance) {
    this.distance = distance;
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
