/*
 * The primary pass without depth layers: items are painted whole, straight through the painter's
 * draw methods.
 */
package app.table;

import java.awt.Graphics2D;

final class InactivePrimaryPainter implements PaintStrategy {
  private final DefaultGraphPainter painter;

  /**
   * The second argument is not used.
   */
  InactivePrimaryPainter(DefaultGraphPainter painter, Object unused) {
    this.painter = painter;
  }

  public void paintEdge(Graphics2D g, int depth, EdgePath path) {
    painter.drawEdge(g, path);
  }

  public void paintNode(Graphics2D g, int depth, NodeRealizer realizer) {
    painter.drawNode(g, realizer);
  }
}
