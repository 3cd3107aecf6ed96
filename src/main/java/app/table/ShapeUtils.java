/*
 * Shapes of edge paths for a PathCalculator: the plain polyline (style code 0), and a loop
 * drawn as a curve through its one bend (style code 1). Both store where the shape leaves the
 * source node and enters the target node into from and to.
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

final class ShapeUtils {
  private ShapeUtils() {
  }

  /**
   * The polyline from where the path leaves its source node through the bends to where it enters
   * its target node; with reversed path rendering it is built from the target end.
   */
  static byte plainStyle(EdgePath path, GeneralPath shape, Point2D from, Point2D to) {
    Point2D[] pts = path.routePoints();
    from.setLocation(pts[0]);
    to.setLocation(pts[pts.length - 1]);
    shape.reset();
    shape.append(path.linePath(pts), false);
    return 0;
  }

  /**
   * A curve from the source end to the target end that passes through the first bend half way;
   * the ends lie where the lines from the node centres to the bend leave the nodes. Where both ends
   * meet (a loop), they lie where the lines from the port to two points beside the bend leave the
   * node, each point as far off the line to the bend as the end is from the bend.
   */
  static byte bendStyle(EdgePath path, GeneralPath shape, Point2D from, Point2D to) {
    Point2D[] pts = path.routePoints();
    Point2D s = pts[0];
    Point2D b = pts[1];
    Point2D t = pts[pts.length - 1];
    NodeRealizer r = path.getSourceRealizer();
    if (s.equals(t) && r != null) {
      double x = path.getSourcePort().getX(r);
      double y = path.getSourcePort().getY(r);
      double dx = b.getY() - s.getY();
      double dy = s.getX() - b.getX();
      r.findIntersection(x, y, b.getX() + dx, b.getY() + dy, s);
      r.findIntersection(x, y, b.getX() - dx, b.getY() - dy, t);
    }
    shape.reset();
    shape.moveTo((float) s.getX(), (float) s.getY());
    shape.quadTo((float) (2 * b.getX() - (s.getX() + t.getX()) / 2), (float) (2 * b.getY() - (s.getY() + t.getY()) / 2), (float) t.getX(), (float) t.getY());
    from.setLocation(s);
    to.setLocation(t);
    return 1;
  }
}
