/*
 * The base of tasks that walk through the edges of a graph: edges wait in the queue in the order
 * they are to be visited; enqueueReverse puts an edge in front of those waiting.
 */
package app.table;

import app.graph.Edge;
import java.util.LinkedList;

abstract class EdgeTraversal {
  final Graph2D graph;
  final int slot;
  final LinkedList queue = new LinkedList();

  EdgeTraversal(Graph2D graph, int slot) {
    this.graph = graph;
    this.slot = slot;
  }

  void enqueue(Edge edge) {
    queue.addLast(edge);
  }

  void enqueueReverse(Edge edge) {
    queue.addFirst(edge);
  }
}
