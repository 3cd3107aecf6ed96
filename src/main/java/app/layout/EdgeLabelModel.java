/*
 * Places an edge label: a model parameter describes where the label box lies relative to the route
 * of its edge.
 */
package app.layout;

import app.base.ItemList;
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

  /**
   * The parameter of the default placement; null, which getAnchor reads as the default.
   */
  default Object createDefaultParams() {
    return null;
  }

  /**
   * The placements the model offers the label, as a list of Candidates (box and parameter); a model
   * without placements of its own offers the default one.
   */
  default ItemList findCandidates(EdgeLabelLayout label, EdgeLayout edge, NodeLayout source, NodeLayout target) {
    ItemList list = new ItemList();
    Object param = createDefaultParams();
    list.add(new Candidate(getAnchor(label.bounds().getSize(), edge, source, target, param), param, label, false));
    return list;
  }

  /**
   * A placement for the box, searched from the reference placement (mode 0: one of the reference's
   * kind); a model without a search of its own keeps the reference.
   */
  default Object findPlacement(AnchoredBox box, EdgeLayout edge, Object reference, byte mode) {
    return reference;
  }
}
