/*
 * The rotated slider edge label model: a label slides along a segment of the edge route (the
 * parameter, a RotatedSliderParameter, gives segment and ratio), turned by the label angle, with
 * the segment when auto rotation is on (and flipped to stay upright with auto flipping). The slider
 * mode puts it centred on the edge (0), at the distance on either side (1; invertingSign picks the
 * other side) or on one side only (2). The side is taken relative to the edge direction, or above
 * the edge when the distance is not relative to the edge.
 */
package b.labeling;

import app.geom.AnchoredBox;
import app.geom.Point;
import app.geom.Size;
import app.layout.EdgeLayout;
import app.layout.EdgeLabelModel;
import app.layout.NodeLayout;

public class RotatedSliderModel implements EdgeLabelModel {
  private final double angle;
  private final boolean autoRotationEnabled;
  private final boolean autoFlippingEnabled;
  private final double distance;
  private final boolean distanceRelativeToEdge;
  private final byte mode;

  public RotatedSliderModel(byte mode, double angle, double distance, boolean distanceRelativeToEdge,
                            boolean autoRotationEnabled, boolean autoFlippingEnabled) {
    this.mode = mode;
    this.angle = angle;
    this.distance = distance;
    this.distanceRelativeToEdge = distanceRelativeToEdge;
    this.autoRotationEnabled = autoRotationEnabled;
    this.autoFlippingEnabled = autoFlippingEnabled;
  }

  public double getAngle() {
    return angle;
  }

  public boolean isAutoRotationEnabled() {
    return autoRotationEnabled;
  }

  public boolean isAutoFlippingEnabled() {
    return autoFlippingEnabled;
  }

  public double getDistance() {
    return distance;
  }

  public boolean isDistanceRelativeToEdge() {
    return distanceRelativeToEdge;
  }

  public byte getMode() {
    return mode;
  }

  /**
   * A null parameter stands for the middle of the first segment.
   */
  public AnchoredBox getAnchor(Size labelSize, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter) {
    RotatedSliderParameter p = parameter instanceof RotatedSliderParameter
        ? (RotatedSliderParameter) parameter : new RotatedSliderParameter(0, 0.5, false);
    Point[] pts = route(edge, source, target);
    int i = Math.max(0, Math.min(pts.length - 2, p.getSegment()));
    double[] d = direction(pts[i], pts[i + 1]);
    double theta = angle + (autoRotationEnabled ? Math.atan2(d[1], d[0]) : 0);
    if (autoFlippingEnabled && Math.cos(theta) < 0) {
      theta += Math.PI;
    }
    double rx = Math.cos(theta), ry = Math.sin(theta), upX = ry, upY = -rx;
    double w = labelSize.getWidth(), h = labelSize.getHeight();
    double[] n = normal(d);
    double offset = 0;
    if (mode == 1 || mode == 2) {
      double half = (Math.abs(w * (rx * n[0] + ry * n[1])) + Math.abs(h * (upX * n[0] + upY * n[1]))) / 2;
      offset = (mode == 1 && p.isInvertingSign() ? -1 : 1) * (distance + half);
    }
    double cx = pts[i].x + p.getRatio() * (pts[i + 1].x - pts[i].x) + n[0] * offset;
    double cy = pts[i].y + p.getRatio() * (pts[i + 1].y - pts[i].y) + n[1] * offset;
    return new AnchoredBox(cx - rx * w / 2 - upX * h / 2, cy - ry * w / 2 - upY * h / 2, w, h, upX, upY);
  }

  /**
   * The segment nearest to the box centre, the ratio of the nearest point on it, and for mode 1
   * whether the centre lies on the inverted side.
   */
  public Object createModelParameter(AnchoredBox labelBox, EdgeLayout edge, NodeLayout source, NodeLayout target) {
    Point c = labelBox.getCenter();
    Point[] pts = route(edge, source, target);
    int best = 0;
    double bestRatio = 0.5, bestDistance = Double.MAX_VALUE;
    for (int i = 0; i + 1 < pts.length; i++) {
      double dx = pts[i + 1].x - pts[i].x, dy = pts[i + 1].y - pts[i].y, len2 = dx * dx + dy * dy;
      double t = len2 > 0 ? Math.max(0, Math.min(1, ((c.x - pts[i].x) * dx + (c.y - pts[i].y) * dy) / len2)) : 0.5;
      double dist = Point.distance(c, new Point(pts[i].x + t * dx, pts[i].y + t * dy));
      if (dist < bestDistance) {
        best = i;
        bestRatio = t;
        bestDistance = dist;
      }
    }
    double[] n = normal(direction(pts[best], pts[best + 1]));
    double side = (c.x - pts[best].x) * n[0] + (c.y - pts[best].y) * n[1];
    return new RotatedSliderParameter(best, bestRatio, mode == 1 && side < 0);
  }

  /**
   * The source point, the bends and the target point; the end points are offsets from the centres
   * of their nodes.
   */
  private static Point[] route(EdgeLayout edge, NodeLayout source, NodeLayout target) {
    int n = edge.pointCount();
    Point[] pts = new Point[n + 2];
    pts[0] = end(edge.getSourcePoint(), source);
    for (int i = 0; i < n; i++) {
      pts[i + 1] = edge.getPoint(i);
    }
    pts[n + 1] = end(edge.getTargetPoint(), target);
    return pts;
  }

  private static Point end(Point offset, NodeLayout node) {
    return node == null ? offset : new Point(node.getX() + node.getWidth() / 2 + offset.x, node.getY() + node.getHeight() / 2 + offset.y);
  }

  private static double[] direction(Point a, Point b) {
    double len = Point.distance(a, b);
    return len > 0 ? new double[] {(b.x - a.x) / len, (b.y - a.y) / len} : new double[] {1, 0};
  }

  /**
   * The unit normal on the left of the direction, turned upwards when the side is not relative to
   * the edge.
   */
  private double[] normal(double[] d) {
    boolean flip = !distanceRelativeToEdge && -d[0] > 0;
    return flip ? new double[] {-d[1], d[0]} : new double[] {d[1], -d[0]};
  }
}
