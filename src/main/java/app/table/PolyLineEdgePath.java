/*
 * An edge path drawn as a polyline through its bends. With smoothed bends each corner is rounded:
 * the line turns along a curve that starts and ends half way to the neighbouring points (at most
 * 15 units from the bend).
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class PolyLineEdgePath extends EdgePath {
  private static final double MAX_ROUNDING = 15;

  private boolean smoothedBends;

  public PolyLineEdgePath() {
  }

  public PolyLineEdgePath(EdgePath original) {
    initFrom(original);
    if (original instanceof PolyLineEdgePath) {
      smoothedBends = ((PolyLineEdgePath) original).smoothedBends;
    }
  }

  public EdgePath createCopy(EdgePath original) {
    return new PolyLineEdgePath(original);
  }

  public boolean isSmoothedBends() {
    return smoothedBends;
  }

  public void setSmoothedBends(boolean smoothedBends) {
    this.smoothedBends = smoothedBends;
  }

  protected GeneralPath createPath(Point2D[] pts) {
    if (!smoothedBends || pts.length < 3) {
      return super.createPath(pts);
    }
    GeneralPath path = new GeneralPath();
    path.moveTo((float) pts[0].getX(), (float) pts[0].getY());
    for (int i = 1; i < pts.length - 1; i++) {
      Point2D in = toward(pts[i], pts[i - 1]);
      Point2D out = toward(pts[i], pts[i + 1]);
      path.lineTo((float) in.getX(), (float) in.getY());
      path.quadTo((float) pts[i].getX(), (float) pts[i].getY(), (float) out.getX(), (float) out.getY());
    }
    Point2D last = pts[pts.length - 1];
    path.lineTo((float) last.getX(), (float) last.getY());
    return path;
  }

  /**
   * The point on the way from the bend to the other point where the rounding starts.
   */
  private static Point2D toward(Point2D bend, Point2D other) {
    double d = bend.distance(other);
    double t = d == 0 ? 0 : Math.min(0.5, MAX_ROUNDING / d);
    return new Point2D.Double(bend.getX() + t * (other.getX() - bend.getX()), bend.getY() + t * (other.getY() - bend.getY()));
  }
}
