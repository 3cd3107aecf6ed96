/*
 * Places an edge label freely: the parameter is the offset of the label centre from the middle of
 * the route (half way along its length), as an app.geom.Point. The default puts the label on that
 * middle point.
 */
package app.layout;

import app.geom.AnchoredBox;
import app.geom.Point;
import app.geom.Size;

public class DefaultEdgeLabelModel implements EdgeLabelModel {
  public AnchoredBox getAnchor(Size labelSize, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter) {
    Point offset = parameter instanceof Point ? (Point) parameter : Point.ORIGIN;
    Point mid = midPoint(edge, source, target);
    double w = labelSize.getWidth();
    double h = labelSize.getHeight();
    return new AnchoredBox(mid.x + offset.x - w / 2, mid.y + offset.y + h / 2, w, h);
  }

  public Object createModelParameter(AnchoredBox labelBox, EdgeLayout edge, NodeLayout source, NodeLayout target) {
    Point c = labelBox.getCenter();
    Point mid = midPoint(edge, source, target);
    return new Point(c.x - mid.x, c.y - mid.y);
  }

  /**
   * The point half way along the route from the source point through the bends to the target
   * point; a missing end node counts as centred at the origin.
   */
  static Point midPoint(EdgeLayout edge, NodeLayout source, NodeLayout target) {
    int n = edge.pointCount();
    Point[] pts = new Point[n + 2];
    pts[0] = absolute(edge.getSourcePoint(), source);
    for (int i = 0; i < n; i++) {
      pts[i + 1] = edge.getPoint(i);
    }
    pts[n + 1] = absolute(edge.getTargetPoint(), target);
    double total = 0;
    for (int i = 1; i < pts.length; i++) {
      total += pts[i].distance(pts[i - 1]);
    }
    double rest = total / 2;
    for (int i = 1; i < pts.length; i++) {
      double len = pts[i].distance(pts[i - 1]);
      if (len > 0 && rest <= len) {
        double t = rest / len;
        return new Point(pts[i - 1].x + t * (pts[i].x - pts[i - 1].x), pts[i - 1].y + t * (pts[i].y - pts[i - 1].y));
      }
      rest -= len;
    }
    return pts[0];
  }

  private static Point absolute(Point offset, NodeLayout node) {
    if (node == null) {
      return offset;
    }
    return new Point(node.getX() + node.getWidth() / 2 + offset.x, node.getY() + node.getHeight() / 2 + offset.y);
  }
}
