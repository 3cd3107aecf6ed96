/*
 * Adds one call that paints the content first, so the overlay is drawn over it.
 */
package app.table;

import java.awt.Graphics2D;

/**
 * Paints both parts of a {@link PaintBase} in one call.
 * 
 */
class PaintDelegate extends PaintBase {

  /**
   * Paints the content and then the overlay.
   */
  void paintAll(Graphics2D gfx) {
    paintContent(gfx);
    paintOverlay(gfx);
  }
}
