/*
 * Creates the copies of nodes and edges when a GraphCopier copies a graph. beginUpdate and
 * endUpdate bracket one copy run; endUpdate receives the maps from each original to its copy.
 */
package app.core;

import app.graph.BaseGraph;
import app.graph.Edge;
import app.graph.Node2;
import java.util.Map;

public interface CopyFactory {
  /**
   * Creates the copy of the original node in the target graph.
   */
  Node2 copyNode(BaseGraph target, Node2 original);

  /**
   * Creates the copy of the original edge in the target graph, between the given copied ends.
   */
  Edge copyEdge(BaseGraph target, Node2 source, Node2 targetNode, Edge original);

  /**
   * Creates an empty graph that copies can be made into.
   */
  BaseGraph getRootObject();

  void beginUpdate(BaseGraph source, BaseGraph target);

  void endUpdate(BaseGraph source, BaseGraph target, Map nodeMap, Map edgeMap);
}
