/*
 * A Graph2D with default node and edge realizers that also acts as a Painter. It paints only its
 * edges, through each edge realizer's paint or paintOutline.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import app.graph.EdgeCursor;
import app.graph.Node2;

final class DefaultEditorGraph extends Graph2D implements Painter {
   DefaultEditorGraph() {
      this.setDefaultNodeRealizer(new DefaultNodeRealizer());
      this.setDefaultEdgeRealizer(new DefaultEdgePath());
   }

   public void paint(Graphics2D gfx) {
      boolean debug = NodeRealizer.debugMode;
      EdgeCursor cursor = this.edges();

      while (cursor.ok()) {
         this.getEdgeRealizer(cursor.edge()).paint(gfx);
         cursor.next();
         if (debug) {
            break;
         }
      }

   }

   public void paintOutline(Graphics2D gfx) {
      boolean debug = NodeRealizer.debugMode;
      EdgeCursor cursor = this.edges();

      while (cursor.ok()) {
         this.getEdgeRealizer(cursor.edge()).paintOutline(gfx);
         cursor.next();
         if (debug) {
            break;
         }
      }

   }

   /**
    * The graph's bounding box serves as the painter's bounds.
    */
   public Rectangle getBounds() {
      return this.getBoundingBox();
   }

   /**
    * Creates and returns a new node at the point's coordinates on every call; it does not look up
    * an existing node.
    */
   Node2 createNodeAt(Point2D point) {
      return this.createNode(point.getX(), point.getY());
   }
}
