/*
 * Shows the points of a route as small dots, and a marker shape (for example where the route is
 * heading) while the marker is shown.
 */
package app.table;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

class RouteLayer {
  private static final double POINT_RADIUS = 2;
  private static final Color COLOR = Color.darkGray;

  /**
   * The marker shape, or null for none.
   */
  Shape marker;
  boolean markerShown = true;

  static boolean isMarkerShown(RouteLayer layer) {
    return layer.markerShown;
  }

  static Rectangle2D markerBounds(RouteLayer layer) {
    return layer.marker.getBounds2D();
  }

  /**
   * Draws a dot at the point; the node and edge the point belongs to do not change its look.
   */
  void paintPoint(Graphics2D g, Point p, Node2 node, Edge edge) {
    Color old = g.getColor();
    g.setColor(COLOR);
    g.fill(new Ellipse2D.Double(p.x - POINT_RADIUS, p.y - POINT_RADIUS, 2 * POINT_RADIUS, 2 * POINT_RADIUS));
    g.setColor(old);
  }

  void paintMarker(Graphics2D g, Shape marker) {
    Color old = g.getColor();
    g.setColor(COLOR);
    g.draw(marker);
    g.setColor(old);
  }
}
