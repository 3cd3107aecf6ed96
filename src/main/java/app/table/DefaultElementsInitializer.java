/*
 * Adds one node adder and one edge adder to a graph builder's element list; initialize always
 * reports success.
 */
package app.table;

final class DefaultElementsInitializer implements Initializer {
  private final GraphBuilder builder;
  
  DefaultElementsInitializer(GraphBuilder builder) {
    this.builder = builder;
  }
  
  public boolean initialize() {
    builder.elements.add(new NodeAdder(builder));
    builder.elements.add(new EdgeAdder(builder, GraphBuilder.getGraph(builder)));
    return true;
  }
}
