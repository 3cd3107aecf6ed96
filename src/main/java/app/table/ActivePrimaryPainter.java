/*
 * The primary pass with depth layers: items are painted whole through the painter's depth hooks
 * (drawLayerEdge for edges, drawLayerNode for nodes).
 */
package app.table;

import java.awt.Graphics2D;

final class ActivePrimaryPainter implements PaintStrategy {
  private final DefaultGraphPainter painter;

  /**
   * The second argument is not used.
   */
  ActivePrimaryPainter(DefaultGraphPainter painter, Object unused) {
    this.painter = painter;
  }

  public void paintEdge(Graphics2D g, int depth, EdgePath path) {
    painter.drawLayerEdge(g, depth, path);
  }

  public void paintNode(Graphics2D g, int depth, NodeRealizer realizer) {
    painter.drawLayerNode(g, depth, realizer);
  }
}
