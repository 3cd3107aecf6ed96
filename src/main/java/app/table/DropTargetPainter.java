/*
 * Draws a highlight over the group node currently under a drag, if any. On every paint or bounds
 * query it asks the owning MoveMode for the grouping drop target at its stored drop coordinates,
 * and it does nothing unless that target is a Node2.
 */
package app.table;

import app.graph.Node2;
import java.awt.Graphics2D;
import java.awt.Rectangle;

class DropTargetPainter implements Drawable {
   private final MoveMode mode;

   DropTargetPainter(MoveMode mode) {
      this.mode = mode;
   }

   public void paint(Graphics2D graphics) {
      Node2 target = this.findDropTarget();
      if (target != null) {
         this.mode.paintDropTarget(graphics, this.mode.getGraph().getNodeRealizer(target));
      }

   }

   public Rectangle getBounds() {
      Node2 target = this.findDropTarget();
      // With no target it returns a rectangle of width and height -1, which Rectangle treats as
      // empty, so no area is reported for repainting.
      return target != null ? this.mode.getDropTargetShape(this.mode.getGraph().getNodeRealizer(target)).getBounds() : new Rectangle(0, 0, -1, -1);
   }

   private Node2 findDropTarget() {
      Object target = this.mode.getGroupingDropTarget(MoveMode.dropX(this.mode), MoveMode.dropY(this.mode));
      // Any non-Node2 result, including null, is reported as having no target.
      return target instanceof Node2 ? (Node2)target : null;
   }
}
