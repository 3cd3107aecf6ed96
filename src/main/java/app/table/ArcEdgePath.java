/*
 * An edge path drawn as a circular arc from where it leaves the source node to where it enters
 * the target node; bends do not shape it. The arc stands off the straight line by its height:
 * with arc type 0 (fixed height) that is the arc height, with type 1 (fixed ratio) the arc ratio
 * times the length of the line. A positive height bulges to the left of the way from source to
 * target, a negative one to the right; height 0 gives the straight line.
 */
package app.table;

import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class ArcEdgePath extends EdgePath {
  private byte arcType;
  private double arcHeight = 20;
  private double arcRatio = 0.25;

  public ArcEdgePath() {
  }

  public ArcEdgePath(EdgePath original) {
    initFrom(original);
    if (original instanceof ArcEdgePath) {
      ArcEdgePath arc = (ArcEdgePath) original;
      arcType = arc.arcType;
      arcHeight = arc.arcHeight;
      arcRatio = arc.arcRatio;
    }
  }

  public EdgePath createCopy(EdgePath original) {
    return new ArcEdgePath(original);
  }

  /**
   * 0 = the height is fixed, 1 = the ratio of height to length is fixed.
   */
  public byte getArcType() {
    return arcType;
  }

  public void setArcType(byte arcType) {
    this.arcType = arcType;
  }

  public double getArcHeight() {
    return arcHeight;
  }

  public void setArcHeight(double arcHeight) {
    this.arcHeight = arcHeight;
  }

  public double getArcRatio() {
    return arcRatio;
  }

  public void setArcRatio(double arcRatio) {
    this.arcRatio = arcRatio;
  }

  protected GeneralPath createPath(Point2D[] pts) {
    Point2D a = pts[0];
    Point2D b = pts[pts.length - 1];
    double c = a.distance(b);
    double h = arcType == 0 ? arcHeight : arcRatio * c;
    GeneralPath path = new GeneralPath();
    if (c == 0 || Math.abs(h) < 1e-9) {
      path.moveTo((float) a.getX(), (float) a.getY());
      path.lineTo((float) b.getX(), (float) b.getY());
      return path;
    }
    // left normal of the way from a to b (y grows downwards)
    double nx = (b.getY() - a.getY()) / c;
    double ny = -(b.getX() - a.getX()) / c;
    double mx = (a.getX() + b.getX()) / 2 + nx * h;
    double my = (a.getY() + b.getY()) / 2 + ny * h;
    double r = (h * h + c * c / 4) / (2 * Math.abs(h));
    double cx = mx - nx * Math.signum(h) * r;
    double cy = my - ny * Math.signum(h) * r;
    double start = angle(cx, cy, a.getX(), a.getY());
    double extent = norm(angle(cx, cy, b.getX(), b.getY()) - start);
    if (norm(angle(cx, cy, mx, my) - start) > extent) {
      extent -= 360;
    }
    path.append(new Arc2D.Double(cx - r, cy - r, 2 * r, 2 * r, start, extent, Arc2D.OPEN), false);
    return path;
  }

  /**
   * The angle of (x, y) around the centre in degrees as Arc2D counts them (counter-clockwise on
   * the screen).
   */
  private static double angle(double cx, double cy, double x, double y) {
    return Math.toDegrees(Math.atan2(cy - y, x - cx));
  }

  private static double norm(double degrees) {
    return ((degrees % 360) + 360) % 360;
  }
}
