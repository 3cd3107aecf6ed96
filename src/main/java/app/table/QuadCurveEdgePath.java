/*
 * An edge path whose bends are rounded by quadratic curves: each bend is the control point of a
 * curve that starts on the segment coming in and ends on the segment going out. The straightness
 * (0 to 1) is the share of each segment that stays straight: 1 gives the polyline, 0 lets the
 * curves meet in the middles of the segments.
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class QuadCurveEdgePath extends EdgePath {
  private double straightness = 0.1;

  public QuadCurveEdgePath() {
  }

  public QuadCurveEdgePath(EdgePath original) {
    initFrom(original);
    if (original instanceof QuadCurveEdgePath) {
      straightness = ((QuadCurveEdgePath) original).straightness;
    }
  }

  public EdgePath createCopy(EdgePath original) {
    return new QuadCurveEdgePath(original);
  }

  public double getStraightness() {
    return straightness;
  }

  public void setStraightness(double straightness) {
    this.straightness = straightness;
  }

  protected GeneralPath createPath(Point2D[] pts) {
    GeneralPath path = new GeneralPath();
    path.moveTo((float) pts[0].getX(), (float) pts[0].getY());
    double t = (1 - straightness) / 2;
    for (int i = 1; i < pts.length - 1; i++) {
      Point2D b = pts[i];
      Point2D in = pts[i - 1];
      Point2D out = pts[i + 1];
      path.lineTo((float) (b.getX() + (in.getX() - b.getX()) * t), (float) (b.getY() + (in.getY() - b.getY()) * t));
      path.quadTo((float) b.getX(), (float) b.getY(),
          (float) (b.getX() + (out.getX() - b.getX()) * t), (float) (b.getY() + (out.getY() - b.getY()) * t));
    }
    Point2D end = pts[pts.length - 1];
    path.lineTo((float) end.getX(), (float) end.getY());
    return path;
  }
}
