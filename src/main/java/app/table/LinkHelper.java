/*
 * Routes the edges at given nodes of a graph plainly: each becomes a straight line between the
 * centres of its end nodes.
 */
package app.table;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.graph.NodeList;

final class LinkHelper {
  private LinkHelper() {
  }

  static void route(Graph2D graph, NodeList nodes) {
    for (NodeCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
      for (EdgeCursor ec = nc.node().edges(); ec.ok(); ec.next()) {
        graph.reset(ec.edge());
      }
    }
  }
}
