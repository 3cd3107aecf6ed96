/*
 * Builds the line an edge is drawn along from its layout: source end, bends, target end, cut where
 * it leaves the box of the source node and where it enters the box of the target node.
 */
package b.layout;

import app.geom.Point;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;
import b.geom.Polyline;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public final class PathBuilder {
  private PathBuilder() {
  }

  /**
   * The route cut at the node boxes, each cut end moved gap further along its segment (at most to
   * the segment's other end). Without a node box that end is not cut and its point counts as
   * absolute. A route that never leaves the end nodes (the source box runs into the target box)
   * gives a line without points.
   */
  public static Polyline build(EdgeLayout edge, NodeLayout source, NodeLayout target, double gap) {
    int n = edge.pointCount();
    Point[] pts = new Point[n + 2];
    pts[0] = locate(edge.getSourcePoint(), source);
    for (int i = 0; i < n; i++) {
      pts[i + 1] = edge.getPoint(i);
    }
    pts[n + 1] = locate(edge.getTargetPoint(), target);
    int first = 0;
    while (first < pts.length && inside(source, pts[first])) {
      first++;
    }
    int last = pts.length - 1;
    while (last >= 0 && inside(target, pts[last])) {
      last--;
    }
    List line = new ArrayList();
    if (first < pts.length && last >= 0 && first <= last + 1) {
      if (first > 0) {
        line.add(cut(pts[first - 1], pts[first], source, gap));
      }
      for (int i = first; i <= last; i++) {
        line.add(pts[i]);
      }
      if (last < pts.length - 1) {
        line.add(cut(pts[last + 1], pts[last], target, gap));
      }
      if (first > last && inside(target, (Point) line.get(0))) {
        line.clear();
      }
    }
    return new Polyline((Point2D[]) line.toArray(new Point2D[line.size()]));
  }

  /**
   * The absolute position of an end point given as an offset from the centre of the node; the
   * offset itself without a node.
   */
  public static Point locate(Point offset, NodeLayout node) {
    if (node == null) {
      return offset;
    }
    return new Point(node.getX() + node.getWidth() / 2 + offset.x, node.getY() + node.getHeight() / 2 + offset.y);
  }

  private static boolean inside(NodeLayout box, Point p) {
    return box != null && p.x >= box.getX() && p.x <= box.getX() + box.getWidth()
        && p.y >= box.getY() && p.y <= box.getY() + box.getHeight();
  }

  /**
   * Where the segment from p (inside the box) to q (outside) leaves the box, moved gap toward q.
   */
  private static Point cut(Point p, Point q, NodeLayout box, double gap) {
    double dx = q.x - p.x;
    double dy = q.y - p.y;
    double t = 1;
    t = Math.min(t, exit(p.x, dx, box.getX(), box.getX() + box.getWidth()));
    t = Math.min(t, exit(p.y, dy, box.getY(), box.getY() + box.getHeight()));
    double len = Math.sqrt(dx * dx + dy * dy);
    if (len > 0) {
      t = Math.min(1, t + gap / len);
    }
    return new Point(p.x + t * dx, p.y + t * dy);
  }

  private static double exit(double start, double d, double min, double max) {
    if (d > 0) {
      return (max - start) / d;
    }
    return d < 0 ? (min - start) / d : Double.POSITIVE_INFINITY;
  }
}
