/*
 * Helpers for the nodes of a Graph2D.
 */
package app.table;

import app.graph.Node2;

final class NodeUtil {
  private NodeUtil() {
  }

  static void selectNode(Graph2D graph, Node2 node) {
    graph.setNodeSelected(node, true);
  }
}
