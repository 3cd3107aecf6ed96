/*
 * Lets a Drawable serve where a Painter is wanted: paint and getBounds go to the Drawable, and the
 * second pass (paintOutline) draws nothing, since a Drawable has only one.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class DrawablePainter implements Painter {
  private final Drawable drawable;

  DrawablePainter(Drawable drawable) {
    this.drawable = drawable;
  }

  public void paint(Graphics2D g) {
    drawable.paint(g);
  }

  public void paintOutline(Graphics2D g) {
  }

  public Rectangle getBounds() {
    return drawable.getBounds();
  }
}
