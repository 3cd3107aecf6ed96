/*
 * How DefaultGraphPainter paints one edge or node in a pass, at the nesting depth of its layer (-1 when
 * items are not grouped by depth).
 */
package app.table;

import java.awt.Graphics2D;

interface PaintStrategy {
  void paintEdge(Graphics2D g, int depth, EdgePath path);

  void paintNode(Graphics2D g, int depth, NodeRealizer realizer);
}
