/*
 * Places a node label: a model parameter describes where the label box lies relative to its node.
 */
package app.layout;

import app.geom.AnchoredBox;
import app.geom.Size;

public interface NodeLabelModel {
  /**
   * The box of a label of the given size at the given parameter; null stands for the model's
   * default placement.
   */
  AnchoredBox getAnchor(Size labelSize, NodeLayout node, Object parameter);

  /**
   * The parameter that puts a label at the given box.
   */
  Object createModelParameter(AnchoredBox labelBox, NodeLayout node);
}
