/*
 * Places an edge label: a model parameter describes where the label box lies relative to the route
 * of its edge.
 */
package app.layout;

import app.geom.AnchoredBox;
import app.geom.Size;

public interface EdgeLabelModel {
  /**
   * The box of a label of the given size at the given parameter; null stands for the model's
   * default placement.
   */
  AnchoredBox getAnchor(Size labelSize, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter);

  /**
   * The parameter that puts a label at the given box.
   */
  Object createModelParameter(AnchoredBox labelBox, EdgeLayout edge, NodeLayout source, NodeLayout target);
}
