/*
 * A building step that adds one node to the builder's graph.
 */
package app.table;

class NodeAdder implements Initializer {
  private final GraphBuilder builder;

  NodeAdder(GraphBuilder builder) {
    this.builder = builder;
  }

  public boolean initialize() {
    GraphBuilder.getGraph(builder).createNode();
    return true;
  }
}
