/*
 * Runs a layout and keeps the drawing where it was: afterwards nodes and bends are moved so that
 * the upper-left corner of the node boxes lies where it lay before.
 */
package app.layout;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import java.awt.geom.Rectangle2D;

public class LayoutWrapper implements LayoutAlgorithm {
  private final LayoutAlgorithm core;

  public LayoutWrapper(LayoutAlgorithm core) {
    this.core = core;
  }

  public void doLayout(LayoutGraph graph) {
    Rectangle2D before = nodeBounds(graph);
    core.doLayout(graph);
    Rectangle2D after = nodeBounds(graph);
    if (before == null || after == null) {
      return;
    }
    double dx = before.getX() - after.getX();
    double dy = before.getY() - after.getY();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      NodeLayout n = graph.getNodeLayout(nc.node());
      n.setLocation(n.getX() + dx, n.getY() + dy);
    }
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      GraphMover.moveBends(graph.getEdgeLayout(ec.edge()), dx, dy);
    }
  }

  private static Rectangle2D nodeBounds(LayoutGraph graph) {
    Rectangle2D box = null;
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      NodeLayout n = graph.getNodeLayout(nc.node());
      Rectangle2D r = new Rectangle2D.Double(n.getX(), n.getY(), n.getWidth(), n.getHeight());
      if (box == null) {
        box = r;
      } else {
        box.add(r);
      }
    }
    return box;
  }
}
