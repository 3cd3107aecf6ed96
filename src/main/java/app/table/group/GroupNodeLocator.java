/*
 * The label model of table column labels. The parameter names the column, whether the label lies
 * inside the node, and its vertical position (0 top, 1 bottom of the node, the label kept offset
 * units from the border); outside, the label sits offset units above the node. It is centred
 * horizontally on the node.
 */
package app.table.group;

import app.geom.AnchoredBox;
import app.geom.Size;
import app.layout.NodeLabelModel;
import app.layout.NodeLayout;

public class GroupNodeLocator implements NodeLabelModel {
  private final double offset;

  public GroupNodeLocator(double offset) {
    this.offset = offset;
  }

  public static Object createParameter(GroupNode column, boolean inside, double verticalPosition) {
    return new Param(column, inside, verticalPosition);
  }

  public AnchoredBox getAnchor(Size labelSize, NodeLayout node, Object parameter) {
    Param p = parameter instanceof Param ? (Param) parameter : new Param(null, true, 0);
    double w = labelSize.getWidth();
    double h = labelSize.getHeight();
    double top = p.inside ? node.getY() + offset + p.position * (node.getHeight() - 2 * offset - h) : node.getY() - offset - h;
    return new AnchoredBox(node.getX() + (node.getWidth() - w) / 2, top + h, w, h);
  }

  /**
   * An inside parameter without a column at the box's vertical position.
   */
  public Object createModelParameter(AnchoredBox labelBox, NodeLayout node) {
    double free = node.getHeight() - 2 * offset - labelBox.getHeight();
    double top = labelBox.getCenter().y - labelBox.getHeight() / 2;
    return new Param(null, true, free <= 0 ? 0 : (top - node.getY() - offset) / free);
  }

  static final class Param {
    final Object group;
    final boolean inside;
    final double position;

    Param(Object group, boolean inside, double position) {
      this.group = group;
      this.inside = inside;
      this.position = position;
    }
  }
}
