/*
 * A label of an edge path, placed relative to the route by an EdgeLabelModel.
 */
package app.table;

import app.geom.AnchoredBox;
import app.graph.Edge;
import app.layout.DefaultEdgeLabelModel;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLabelModel;
import app.layout.PlacementDescriptor;
import java.awt.Graphics2D;

public class EdgeLabel extends LabelItem implements EdgeLabelLayout {
  EdgePath owner;
  private EdgeLabelModel labelModel = new DefaultEdgeLabelModel();
  private PlacementDescriptor descriptor;

  public EdgeLabel() {
  }

  /**
   * The path the label belongs to, or null.
   */
  public EdgePath getRoute() {
    return owner;
  }

  public Edge getEdge() {
    return owner == null ? null : owner.getEdge();
  }

  Graph2D getGraph() {
    return owner == null ? null : owner.getGraph();
  }

  public EdgeLabelModel getLabelModel() {
    return labelModel;
  }

  public void setLabelModel(EdgeLabelModel model, Object parameter) {
    labelModel = model;
    setModelParameter(parameter);
  }

  public PlacementDescriptor getDescriptor() {
    return descriptor;
  }

  public void setDescriptor(PlacementDescriptor descriptor) {
    this.descriptor = descriptor;
  }

  /**
   * Without an owner the box lies at the origin.
   */
  public AnchoredBox bounds() {
    if (owner == null) {
      return new AnchoredBox(0, getHeight(), getWidth(), getHeight());
    }
    return labelModel.getAnchor(getSize(), owner, owner.getSourceRealizer(), owner.getTargetRealizer(), getModelParameter());
  }

  /**
   * The model parameter that puts this label at the given box on its current route.
   */
  public Object placementFor(AnchoredBox box) {
    return labelModel.createModelParameter(box, owner, owner.getSourceRealizer(), owner.getTargetRealizer());
  }

  // Visibility (SVG export hides the labels while the path paints)

  private boolean visible = true;

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Draws nothing when invisible.
   */
  public void paint(Graphics2D g) {
    if (visible) {
      super.paint(g);
    }
  }
}
