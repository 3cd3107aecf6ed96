/*
 * The overlay pass with depth layers: outlines are painted through the painter's depth hooks
 * (drawLayerEdgeOutline for edges, drawLayerNodeOutline for nodes).
 */
package app.table;

import java.awt.Graphics2D;

final class ActiveOverlayPainter implements PaintStrategy {
  private final DefaultGraphPainter painter;

  /**
   * The second argument is not used.
   */
  ActiveOverlayPainter(DefaultGraphPainter painter, Object unused) {
    this.painter = painter;
  }

  public void paintEdge(Graphics2D g, int depth, EdgePath path) {
    painter.drawLayerEdgeOutline(g, depth, path);
  }

  public void paintNode(Graphics2D g, int depth, NodeRealizer realizer) {
    painter.drawLayerNodeOutline(g, depth, realizer);
  }
}
