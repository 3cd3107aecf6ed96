/*
 * The default way to paint, measure and hit-test a label item: its box is the one its label model
 * gives, the text is drawn centred in the area, a selected item gets a frame, and nothing is
 * painted while the renderer is switched invisible.
 */
package app.table;

import app.geom.AnchoredBox;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class ItemRendererSupport implements ItemPainter, ItemBoundsProvider, ItemHitTester {
  private boolean visible = true;

  /**
   * Adds the bounds of the item's box to out; an out with negative width or height is empty.
   */
  public void computeBounds(LabelItem item, Rectangle2D out) {
    NodeRealizer.union(out, item.bounds().getBounds());
  }

  public void paintItem(LabelItem item, Graphics2D g) {
    if (!visible) {
      return;
    }
    Rectangle2D box = item.bounds().getBounds();
    paintItemArea(item, g, box.getX(), box.getY(), box.getWidth(), box.getHeight());
    if (item.isSelected()) {
      paintItemOutline(item, g, box.getX(), box.getY(), box.getWidth(), box.getHeight());
    }
  }

  /**
   * Draws the item's text centred in the area.
   */
  public void paintItemArea(LabelItem item, Graphics2D g, double x, double y, double width, double height) {
    item.paintText(g, x + (width - item.getWidth()) / 2, y + (height - item.getHeight()) / 2);
  }

  /**
   * Draws a frame around the area in the item's text colour.
   */
  public void paintItemOutline(LabelItem item, Graphics2D g, double x, double y, double width, double height) {
    Color old = g.getColor();
    g.setColor(item.getTextColor());
    g.draw(new Rectangle2D.Double(x, y, width, height));
    g.setColor(old);
  }

  public AnchoredBox getItemBounds(LabelItem item) {
    return item.bounds();
  }

  /**
   * The outline of the item; a label is a plain box, so this is its box.
   */
  public AnchoredBox getItemShape(LabelItem item) {
    return item.bounds();
  }

  /**
   * Measures the item for the render context.
   */
  public void setRenderContext(LabelItem item, FontRenderContext context) {
    item.measure(context);
  }

  public boolean containsPoint(LabelItem item, double x, double y) {
    return item.bounds().contains(x, y, true);
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }
}
