/*
 * Copies nodes and edges like DefaultCopyFactory and records each original and its copy in a
 * GraphMappings, both ways.
 */
package app.table;

import app.graph.BaseGraph;
import app.graph.Edge;
import app.graph.Node2;

final class MappingProxy extends DefaultCopyFactory {
  private final GraphMappings mappings;

  MappingProxy(GraphMappings mappings) {
    this.mappings = mappings;
  }

  public Node2 copyNode(BaseGraph target, Node2 original) {
    Node2 copy = super.copyNode(target, original);
    mappings.putNode(original, copy);
    return copy;
  }

  public Edge copyEdge(BaseGraph target, Node2 source, Node2 targetNode, Edge original) {
    Edge copy = super.copyEdge(target, source, targetNode, original);
    mappings.putEdge(original, copy);
    return copy;
  }

  public BaseGraph getRootObject() {
    return mappings.targetGraph;
  }
}
