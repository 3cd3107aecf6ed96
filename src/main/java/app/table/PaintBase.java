/*
 * Something painted in two parts, the content and an overlay on top of it. Both draw nothing here.
 */
package app.table;

import java.awt.Graphics2D;

abstract class PaintBase {
  void paintContent(Graphics2D g) {
  }

  void paintOverlay(Graphics2D g) {
  }
}
