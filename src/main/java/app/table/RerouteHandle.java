/*
 * The handle of an edge dragged onto a node: start takes the edge and the point where it was
 * grabbed, paint and getBounds draw and measure the edge through the router while it is dragged,
 * and drop splits it at the grabbed point through the node under the drop point.
 */
package app.table;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import java.awt.Graphics2D;
import java.awt.Rectangle;

final class RerouteHandle implements Drawable {
  private final EdgeRouter router;
  private Graph2D graph;
  private Edge edge;
  private Point anchor;

  /**
   * The second argument is not used.
   */
  RerouteHandle(EdgeRouter router, Object unused) {
    this.router = router;
  }

  /**
   * A null edge leaves the handle idle.
   */
  void start(Graph2D graph, Edge edge, Point anchor) {
    this.graph = graph;
    this.edge = edge;
    this.anchor = anchor;
  }

  public void paint(Graphics2D g) {
    if (edge != null) {
      router.paintEdge(g, graph.getEdgeRealizer(edge), anchor);
    }
  }

  public Rectangle getBounds() {
    return edge == null ? new Rectangle() : router.computeBounds(graph.getEdgeRealizer(edge), anchor);
  }

  /**
   * Ends the drag at (x, y): over a node other than the edge's ends, and with rerouting enabled,
   * the edge is split through that node. Returns whether it was.
   */
  boolean drop(double x, double y) {
    Edge dragged = edge;
    edge = null;
    if (dragged == null || !router.getRerouteEnabled() || dragged.getGraph() != graph) {
      return false;
    }
    Node2 node = graph.getHits(x, y, false).getHitNode();
    if (node == null || node == dragged.source() || node == dragged.target()) {
      return false;
    }
    router.rerouteEdge(graph, dragged, anchor, node);
    return true;
  }
}
