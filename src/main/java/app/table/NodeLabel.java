/*
 * A label of a node realizer, placed relative to the node by a NodeLabelModel.
 */
package app.table;

import app.geom.AnchoredBox;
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
}
