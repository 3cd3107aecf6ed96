/*
 * The overlay pass without depth layers: outlines are painted straight through the painter's draw
 * methods.
 */
package app.table;

import java.awt.Graphics2D;

final class InactiveOverlayPainter implements PaintStrategy {
  private final DefaultGraphPainter painter;

  /**
   * The second argument is not used.
   */
  InactiveOverlayPainter(DefaultGraphPainter painter, Object unused) {
    this.painter = painter;
  }

  public void paintEdge(Graphics2D g, int depth, EdgePath path) {
    painter.drawEdgeOutline(g, path);
  }

  public void paintNode(Graphics2D g, int depth, NodeRealizer realizer) {
    painter.drawNodeOutline(g, realizer);
  }
}
