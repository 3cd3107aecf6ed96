/*
 * Builds a graph in steps: build runs the initializers of its element list in order, including
 * those that earlier steps add to the list.
 */
package app.table;

import java.util.ArrayList;
import java.util.List;

class GraphBuilder {
  final List elements = new ArrayList();
  private final Graph2D graph;

  GraphBuilder(Graph2D graph) {
    this.graph = graph;
  }

  static Graph2D getGraph(GraphBuilder builder) {
    return builder.graph;
  }

  void build() {
    for (int i = 0; i < elements.size(); i++) {
      ((Initializer) elements.get(i)).initialize();
    }
  }
}
