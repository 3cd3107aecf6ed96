/*
 * Rounds the corners of a polyline: at each inner point the line turns along a quadratic curve that
 * starts and ends half way to the neighbouring points, but at most 15 units from the corner.
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

final class PathSmoother {
  private static final double MAX_ROUNDING = 15;

  private PathSmoother() {
  }

  /**
   * Returns a new path with rounded corners; a path with curves or closed parts comes back as it is.
   */
  static GeneralPath smooth(GeneralPath path) {
    List parts = new ArrayList();
    List part = null;
    double[] c = new double[6];
    for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
      int type = it.currentSegment(c);
      if (type == PathIterator.SEG_MOVETO) {
        part = new ArrayList();
        parts.add(part);
      } else if (type != PathIterator.SEG_LINETO || part == null) {
        return path;
      }
      part.add(new Point2D.Double(c[0], c[1]));
    }
    GeneralPath result = new GeneralPath(path.getWindingRule());
    for (int k = 0; k < parts.size(); k++) {
      Point2D[] pts = (Point2D[]) ((List) parts.get(k)).toArray(new Point2D[0]);
      result.moveTo((float) pts[0].getX(), (float) pts[0].getY());
      for (int i = 1; i < pts.length - 1; i++) {
        Point2D in = toward(pts[i], pts[i - 1]);
        Point2D out = toward(pts[i], pts[i + 1]);
        result.lineTo((float) in.getX(), (float) in.getY());
        result.quadTo((float) pts[i].getX(), (float) pts[i].getY(), (float) out.getX(), (float) out.getY());
      }
      if (pts.length > 1) {
        Point2D last = pts[pts.length - 1];
        result.lineTo((float) last.getX(), (float) last.getY());
      }
    }
    return result;
  }

  /**
   * The point on the way from the corner to the other point where the rounding starts.
   */
  private static Point2D toward(Point2D corner, Point2D other) {
    double d = corner.distance(other);
    double t = d == 0 ? 0 : Math.min(0.5, MAX_ROUNDING / d);
    return new Point2D.Double(corner.getX() + t * (other.getX() - corner.getX()), corner.getY() + t * (other.getY() - corner.getY()));
  }
}
