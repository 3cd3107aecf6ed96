/*
 * A painter whose first pass comes from an image made of it beforehand: paint draws the image at
 * the rectangle it was made for, paintOutline still goes to the painter itself.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class ImageLayer implements Painter {
  private final Painter painter;
  private final BufferedImage image;
  private final Rectangle bounds;

  ImageLayer(Painter painter, BufferedImage image, Rectangle bounds) {
    this.painter = painter;
    this.image = image;
    this.bounds = bounds;
  }

  public void paint(Graphics2D g) {
    g.drawImage(image, bounds.x, bounds.y, null);
  }

  public void paintOutline(Graphics2D g) {
    painter.paintOutline(g);
  }

  public Rectangle getBounds() {
    return bounds;
  }
}
