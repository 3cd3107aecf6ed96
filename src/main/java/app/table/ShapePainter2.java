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

class ShapePainter2 implements Drawable {
    final private RouteLayer routeLayer;
    ItemList items;
    Rectangle2D bounds;
    Node2 style;
    Edge node;

    ShapePainter2(RouteLayer var1, ItemList var2, Rectangle2D var3, Node2 var4, Edge var5) {
        this.routeLayer = var1;
        this.items = var2;
        this.bounds = var3;
        this.style = var4;
        this.node = var5;
    }

    public void paint(Graphics2D var1) {
        boolean var5 = NodeRealizer.strict;
        ItemCursor var2 = this.items.cursor();

        // Every item must be a Point; each is drawn with the same style and edge.
        while (var2.ok()) {
            Point var3 = (Point)var2.current();
            this.routeLayer.paintPoint(var1, var3, this.style, this.node);
            var2.next();
            if (var5) {
                return;
            }
            if (var5) {
                break;
            }
        }

        if (RouteLayer.isMarkerShown(this.routeLayer) && this.routeLayer.marker != null) {
            this.routeLayer.paintMarker(var1, this.routeLayer.marker);
        }

    }

    public Rectangle getBounds() {
        if (RouteLayer.isMarkerShown(this.routeLayer) && this.routeLayer.marker != null) {
            Rectangle var1 = this.bounds.getBounds();
            return var1.createUnion(RouteLayer.markerBounds(this.routeLayer)).getBounds();
        } else {
            return this.bounds.getBounds();
        }
    }
}
