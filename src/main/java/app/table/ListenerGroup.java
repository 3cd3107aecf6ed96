/*
 * A group of handlers working on the edges of a graph with its hierarchy: edges handed to addEdge
 * wait in pendingItems, and visited marks the nodes already reached.
 */
package app.table;

import app.graph.Edge;
import app.hierarchy.view.HierarchyManager;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

abstract class ListenerGroup {
  final Graph2D graph;
  final HierarchyManager state;
  final int slot;
  final List handlers = new ArrayList();
  final List pendingItems = new ArrayList();
  final Marks visited = new Marks();

  ListenerGroup(Graph2D graph, HierarchyManager state, int slot) {
    this.graph = graph;
    this.state = state;
    this.slot = slot;
  }

  void addEdge(Edge edge) {
    pendingItems.add(edge);
  }

  /**
   * A yes or no per item, no for items never marked.
   */
  static final class Marks {
    private final Map marks = new IdentityHashMap();

    boolean get(Object item) {
      return marks.containsKey(item);
    }
  }
}
