/*
 * Places a node label freely: the parameter is the offset of the label centre from the node
 * centre, as an app.geom.Point. The default puts the label in the middle of the node.
 */
package app.layout;

import app.geom.AnchoredBox;
import app.geom.Point;
import app.geom.Size;

public class DefaultNodeLabelModel implements NodeLabelModel {
  public AnchoredBox getAnchor(Size labelSize, NodeLayout node, Object parameter) {
    Point offset = parameter instanceof Point ? (Point) parameter : Point.ORIGIN;
    double cx = node.getX() + node.getWidth() / 2 + offset.x;
    double cy = node.getY() + node.getHeight() / 2 + offset.y;
    double w = labelSize.getWidth();
    double h = labelSize.getHeight();
    return new AnchoredBox(cx - w / 2, cy + h / 2, w, h);
  }

  public Object createModelParameter(AnchoredBox labelBox, NodeLayout node) {
    Point c = labelBox.getCenter();
    return new Point(c.x - (node.getX() + node.getWidth() / 2), c.y - (node.getY() + node.getHeight() / 2));
  }
}
