/*
 * A label that stands in for a dragged edge label when its model is asked for candidates: the
 * box, model (finder), parameter (placement) and placement type are set one by one.
 */
package app.layout;

import app.geom.AnchoredBox;

public class CandidateQuery implements EdgeLabelLayout {
  private EdgeLabelModel finder;
  private Object placement;
  private AnchoredBox box;
  private byte model;

  public void setFinder(EdgeLabelModel finder) {
    this.finder = finder;
  }

  public void setPlacement(Object placement) {
    this.placement = placement;
  }

  public void setBox(AnchoredBox box) {
    this.box = box;
  }

  public void setModel(byte model) {
    this.model = model;
  }

  public byte getModel() {
    return model;
  }

  public EdgeLabelModel getLabelModel() {
    return finder;
  }

  public Object getModelParameter() {
    return placement;
  }

  public void setLabelModel(EdgeLabelModel model, Object parameter) {
    finder = model;
    placement = parameter;
  }

  public AnchoredBox bounds() {
    return box;
  }
}
