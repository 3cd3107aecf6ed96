/*
 * Creates the nodes and edges that a GraphML read finds. By default they are plain nodes and edges
 * of the graph being read; parent is the node whose nested graph holds the new node, or null.
 */
package b.e.b.input;

import app.graph.Edge;
import app.graph.Node2;

public interface GraphElementFactory {
  default Node2 createNode(ReadContext context, Node2 parent) {
    return context.getGraph().createNode();
  }

  /**
   * The node's element holds a nested graph, whose nodes (if any) follow; plain graphs keep no
   * groups.
   */
  default void openGroup(ReadContext context, Node2 node) {
  }

  default Edge createEdge(ReadContext context, Node2 source, Node2 target) {
    return context.getGraph().createEdge(source, target);
  }
}
