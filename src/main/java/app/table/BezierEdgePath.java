/*
 * An edge path drawn as a chain of cubic bezier curves: the bends are control points. From the
 * source end, every three further route points make one curve (two control points, then the point
 * the curve ends on); two points left over make a quadratic curve, one a straight line.
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class BezierEdgePath extends EdgePath {
  public BezierEdgePath() {
  }

  public BezierEdgePath(EdgePath original) {
    initFrom(original);
  }

  public EdgePath createCopy(EdgePath original) {
    return new BezierEdgePath(original);
  }

  protected GeneralPath createPath(Point2D[] pts) {
    GeneralPath path = new GeneralPath();
    path.moveTo((float) pts[0].getX(), (float) pts[0].getY());
    int i = 1;
    for (; i + 2 < pts.length; i += 3) {
      path.curveTo((float) pts[i].getX(), (float) pts[i].getY(), (float) pts[i + 1].getX(), (float) pts[i + 1].getY(),
          (float) pts[i + 2].getX(), (float) pts[i + 2].getY());
    }
    if (i + 1 < pts.length) {
      path.quadTo((float) pts[i].getX(), (float) pts[i].getY(), (float) pts[i + 1].getX(), (float) pts[i + 1].getY());
    } else if (i < pts.length) {
      path.lineTo((float) pts[i].getX(), (float) pts[i].getY());
    }
    return path;
  }
}
