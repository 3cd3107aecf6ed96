/*
 * Draws a stored list of points through the route layer, then draws the layer's marker when the
 * layer shows it and one is set. The reported bounds are the stored rectangle, joined with the
 * marker bounds under the same condition, so the repaint area covers everything paint draws.
 */
package app.table;

import app.graph.Edge;
import app.base.ItemCursor;
import app.base.ItemList;
import app.graph.Node2;
import app.geom.Point;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class RoutePointsPainter implements Drawable {
    final private RouteLayer routeLayer;
    ItemList items;
    Rectangle2D bounds;
    Node2 node;
    Edge edge;

    RoutePointsPainter(RouteLayer routeLayer, ItemList items, Rectangle2D bounds, Node2 node, Edge edge) {
        this.routeLayer = routeLayer;
        this.items = items;
        this.bounds = bounds;
        this.node = node;
        this.edge = edge;
    }

    public void paint(Graphics2D g) {
        boolean strict = NodeRealizer.strict;
        ItemCursor cursor = this.items.cursor();

        // Every item must be a Point; each is drawn with the same node and edge.
        while (cursor.ok()) {
            Point point = (Point)cursor.current();
            this.routeLayer.paintPoint(g, point, this.node, this.edge);
            cursor.next();
            if (strict) {
                return;
            }
            if (strict) {
                break;
            }
        }

        if (RouteLayer.isMarkerShown(this.routeLayer) && this.routeLayer.marker != null) {
            this.routeLayer.paintMarker(g, this.routeLayer.marker);
        }

    }

    public Rectangle getBounds() {
        if (RouteLayer.isMarkerShown(this.routeLayer) && this.routeLayer.marker != null) {
            Rectangle rect = this.bounds.getBounds();
            return rect.createUnion(RouteLayer.markerBounds(this.routeLayer)).getBounds();
        } else {
            return this.bounds.getBounds();
        }
    }
}
