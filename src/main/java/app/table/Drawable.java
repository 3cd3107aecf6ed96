/*
 * Something that paints itself into a given area.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface Drawable {
  void paint(Graphics2D g);

  /**
   * The area the painting covers.
   */
  Rectangle getBounds();
}
