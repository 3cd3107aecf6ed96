/*
 * Paints, measures and hit-tests ItemLabel items by forwarding every ItemPainter,
 * ItemBoundsProvider and ItemHitTester call unchanged to one ItemRendererSupport. All behaviour,
 * including the visibility flag, therefore comes from that helper.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import app.geom.AnchoredBox;

public class DelegatingRenderer implements ItemPainter, ItemBoundsProvider, ItemHitTester {
   /**
    * Each renderer creates its own helper, so visibility set through one DelegatingRenderer stays
    * in that helper and does not reach other instances.
    */
   private final ItemRendererSupport delegate = new ItemRendererSupport();

   public void computeBounds(LabelItem item, Rectangle2D out) {
      this.delegate.computeBounds(item, out);
   }

   public void paintItem(LabelItem item, Graphics2D gfx) {
      this.delegate.paintItem(item, gfx);
   }

   public void paintItemArea(LabelItem item, Graphics2D gfx, double x, double y, double width, double height) {
      this.delegate.paintItemArea(item, gfx, x, y, width, height);
   }

   public void paintItemOutline(LabelItem item, Graphics2D gfx, double x, double y, double width, double height) {
      this.delegate.paintItemOutline(item, gfx, x, y, width, height);
   }

   public AnchoredBox getItemBounds(LabelItem item) {
      return this.delegate.getItemBounds(item);
   }

   public AnchoredBox getItemShape(LabelItem item) {
      return this.delegate.getItemShape(item);
   }

   public void setRenderContext(LabelItem item, FontRenderContext context) {
      this.delegate.setRenderContext(item, context);
   }

   public boolean containsPoint(LabelItem item, double x, double y) {
      return this.delegate.containsPoint(item, x, y);
   }

   public boolean isVisible() {
      return this.delegate.isVisible();
   }

   public void setVisible(boolean visible) {
      this.delegate.setVisible(visible);
   }
}
