/*
 * Keeps track of a node of a graph: while the node is in the graph it is the tracked item; when
 * the graph reports it removed (through a GraphEventHandler), refresh lets it go and stops
 * listening.
 */
package app.table;

import app.graph.BaseGraph;
import app.graph.Node2;

class GraphTracker {
  private final BaseGraph graph;
  private final GraphEventHandler handler = new GraphEventHandler(this);
  private Node2 item;

  GraphTracker(BaseGraph graph, Node2 item) {
    this.graph = graph;
    this.item = item;
    graph.addGraphListener(handler);
  }

  static Node2 trackedItem(GraphTracker tracker) {
    return tracker.item;
  }

  void refresh() {
    item = null;
    graph.removeGraphListener(handler);
  }
}
