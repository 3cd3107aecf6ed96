/*
 * The label model of table row labels. The parameter names the row, whether the label lies inside
 * the node, and its horizontal position (0 left, 1 right of the node, the label kept offset units
 * from the border); outside, the label sits offset units left of the node. It is centred
 * vertically on the node.
 */
package app.table.group;

import app.geom.AnchoredBox;
import app.geom.Size;
import app.layout.NodeLabelModel;
import app.layout.NodeLayout;

public class GroupItemLocator implements NodeLabelModel {
  private final double offset;

  public GroupItemLocator(double offset) {
    this.offset = offset;
  }

  public static Object createParameter(GroupItem row, boolean inside, double horizontalPosition) {
    return new GroupNodeLocator.Param(row, inside, horizontalPosition);
  }

  public AnchoredBox getAnchor(Size labelSize, NodeLayout node, Object parameter) {
    GroupNodeLocator.Param p = parameter instanceof GroupNodeLocator.Param ? (GroupNodeLocator.Param) parameter
        : new GroupNodeLocator.Param(null, true, 0);
    double w = labelSize.getWidth();
    double h = labelSize.getHeight();
    double left = p.inside ? node.getX() + offset + p.position * (node.getWidth() - 2 * offset - w) : node.getX() - offset - w;
    return new AnchoredBox(left, node.getY() + (node.getHeight() + h) / 2, w, h);
  }

  /**
   * An inside parameter without a row at the box's horizontal position.
   */
  public Object createModelParameter(AnchoredBox labelBox, NodeLayout node) {
    double free = node.getWidth() - 2 * offset - labelBox.getWidth();
    double left = labelBox.getCenter().x - labelBox.getWidth() / 2;
    return new GroupNodeLocator.Param(null, true, free <= 0 ? 0 : (left - node.getX() - offset) / free);
  }
}
