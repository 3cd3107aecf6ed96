/*
 * What a label drag step snaps to: the placement, the anchor point of the label box there, and the
 * area around the placements that were considered (null when none).
 */
package app.table;

import app.geom.Point;

final class RouteResult {
  private final Placement placement;
  private final Point point;
  private final PointBounds bounds;

  RouteResult(Placement placement, Point point, PointBounds bounds) {
    this.placement = placement;
    this.point = point;
    this.bounds = bounds;
  }

  Placement getPlacement() {
    return placement;
  }

  Point getPoint() {
    return point;
  }

  PointBounds getBounds() {
    return bounds;
  }
}
