/*
 * A building step that links the first node of a graph to its last one; a graph with fewer than
 * two nodes stays as it is. The builder is not needed for that.
 */
package app.table;

class EdgeAdder implements Initializer {
  private final Graph2D graph;

  EdgeAdder(GraphBuilder builder, Graph2D graph) {
    this.graph = graph;
  }

  public boolean initialize() {
    if (graph.nodeCount() > 1) {
      graph.createEdge(graph.firstNode(), graph.lastNode());
    }
    return true;
  }
}
