/*
 * Paints an EdgePath as highlighted whatever its own state is. Both paint methods force the
 * highlight on, draw one part of the route, and then restore the previous flag, so the route's
 * state is unchanged after painting.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class HighlightedPathPainter implements Painter {
   private final EdgePath path;
   private final Rectangle bounds;

   HighlightedPathPainter(EdgePath path) {
      this.path = path;
      this.bounds = new Rectangle();
   }

   public void paintOutline(Graphics2D graphics) {
      boolean highlighted = this.path.isHighlighted();
      this.path.setHighlighted(true);
      this.path.paintOutline(graphics);
      // The flag is restored only on normal return; an exception from paintOutline leaves it set to
      // true.
      this.path.setHighlighted(highlighted);
   }

   public void paint(Graphics2D graphics) {
      boolean highlighted = this.path.isHighlighted();
      this.path.setHighlighted(true);
      this.path.paint(graphics);
      this.path.setHighlighted(highlighted);
   }

   /**
    * Returns the same Rectangle instance on every call, so a caller that keeps it sees its values
    * change on the next call.
    */
   public Rectangle getBounds() {
      // Width and height are reset to -1 so that unionBounds starts from an empty rectangle rather
      // than the previous result.
      this.bounds.width = -1;
      this.bounds.height = -1;
      this.path.unionBounds(this.bounds);
      return this.bounds;
   }
}
