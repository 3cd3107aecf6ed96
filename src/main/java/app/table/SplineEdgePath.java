/*
 * An edge path drawn as a smooth curve through its bends: between two neighbouring points of the
 * route runs a cubic piece whose tangents follow the neighbours on both sides (a Catmull-Rom
 * spline). Without bends it is the straight line.
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class SplineEdgePath extends EdgePath {
  public SplineEdgePath() {
  }

  public SplineEdgePath(EdgePath original) {
    initFrom(original);
  }

  public EdgePath createCopy(EdgePath original) {
    return new SplineEdgePath(original);
  }

  protected GeneralPath createPath(Point2D[] pts) {
    GeneralPath path = new GeneralPath();
    path.moveTo((float) pts[0].getX(), (float) pts[0].getY());
    int last = pts.length - 1;
    for (int i = 0; i < last; i++) {
      Point2D p0 = pts[Math.max(i - 1, 0)];
      Point2D p1 = pts[i];
      Point2D p2 = pts[i + 1];
      Point2D p3 = pts[Math.min(i + 2, last)];
      path.curveTo((float) (p1.getX() + (p2.getX() - p0.getX()) / 6), (float) (p1.getY() + (p2.getY() - p0.getY()) / 6),
          (float) (p2.getX() - (p3.getX() - p1.getX()) / 6), (float) (p2.getY() - (p3.getY() - p1.getY()) / 6),
          (float) p2.getX(), (float) p2.getY());
    }
    return path;
  }
}
