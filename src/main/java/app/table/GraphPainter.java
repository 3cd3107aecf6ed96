/*
 * Paints a whole graph in two passes: the items themselves (paint) and their outlines
 * (paintOverlay).
 */
package app.table;

import java.awt.Graphics2D;

public interface GraphPainter {
  void paint(Graphics2D g, Graph2D graph);

  void paintOverlay(Graphics2D g, Graph2D graph);
}
