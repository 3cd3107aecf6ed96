/*
 * Copies nodes and edges of one graph into another through a CopyFactory. Without a factory only
 * the structure is copied.
 */
package app.base;

import app.core.CopyFactory;
import app.graph.BaseGraph;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import java.util.HashMap;
import java.util.Map;

public class GraphCopier {
  private final CopyFactory factory;

  public GraphCopier(CopyFactory factory) {
    this.factory = factory;
  }

  /**
   * Copies the nodes of the cursor and the edges of the edge cursor whose ends are both copied;
   * a null edge cursor copies every edge of the source between copied nodes. Returns the map
   * from each original node to its copy.
   */
  public Map copy(BaseGraph source, NodeCursor nodes, EdgeCursor edges, BaseGraph target) {
    Map nodeMap = new HashMap();
    Map edgeMap = new HashMap();
    if (factory != null) {
      factory.beginUpdate(source, target);
    }
    for (nodes.toFirst(); nodes.ok(); nodes.next()) {
      Node2 n = nodes.node();
      nodeMap.put(n, factory != null ? factory.copyNode(target, n) : target.createNode());
    }
    for (EdgeCursor ec = edges != null ? edges : source.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      Node2 s = (Node2) nodeMap.get(e.source());
      Node2 t = (Node2) nodeMap.get(e.target());
      if (s != null && t != null) {
        edgeMap.put(e, factory != null ? factory.copyEdge(target, s, t, e) : target.createEdge(s, t));
      }
    }
    if (factory != null) {
      factory.endUpdate(source, target, nodeMap, edgeMap);
    }
    return nodeMap;
  }
}
