/*
 * The label model of labels under way in a layout animation, for node and edge labels alike: the
 * parameter is a LabelInterpolator and the box is its current box. Any other parameter puts a box
 * of the label's size at the origin.
 */
package app.table;

import app.geom.AnchoredBox;
import app.geom.Size;
import app.layout.EdgeLabelModel;
import app.layout.EdgeLayout;
import app.layout.NodeLabelModel;
import app.layout.NodeLayout;

final class InterpolatedLabelModel implements NodeLabelModel, EdgeLabelModel {
  /**
   * The argument is not used.
   */
  InterpolatedLabelModel(Object unused) {
  }

  public AnchoredBox getAnchor(Size labelSize, NodeLayout node, Object parameter) {
    if (parameter instanceof LabelInterpolator) {
      return ((LabelInterpolator) parameter).current();
    }
    return new AnchoredBox(0, labelSize.getHeight(), labelSize.getWidth(), labelSize.getHeight());
  }

  public AnchoredBox getAnchor(Size labelSize, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter) {
    return getAnchor(labelSize, source, parameter);
  }

  /**
   * An interpolator that stays at the box.
   */
  public Object createModelParameter(AnchoredBox labelBox, NodeLayout node) {
    return new LabelInterpolator(labelBox, labelBox);
  }

  public Object createModelParameter(AnchoredBox labelBox, EdgeLayout edge, NodeLayout source, NodeLayout target) {
    return new LabelInterpolator(labelBox, labelBox);
  }
}
