/*
 * Copies nodes and edges for a GraphCopier. Between two Graph2Ds each copy gets a copy of the
 * original's realizer through createNode(NodeRealizer) and the seven-argument createEdge, so the
 * target's default realizers are never used; other graphs get the bare structure. A copy run is
 * one batch of changes of the target graph.
 */
package app.table;

import app.core.CopyFactory;
import app.graph.BaseGraph;
import app.graph.Edge;
import app.graph.Node2;
import java.util.Map;

public class DefaultCopyFactory implements CopyFactory {
  public Node2 copyNode(BaseGraph target, Node2 original) {
    if (target instanceof Graph2D && original.getGraph() instanceof Graph2D) {
      NodeRealizer r = ((Graph2D) original.getGraph()).getNodeRealizer(original);
      return ((Graph2D) target).createNode(r.createCopy());
    }
    return target.createNode();
  }

  public Edge copyEdge(BaseGraph target, Node2 source, Node2 targetNode, Edge original) {
    if (target instanceof Graph2D && original.getGraph() instanceof Graph2D) {
      EdgePath r = ((Graph2D) original.getGraph()).getEdgeRealizer(original);
      return ((Graph2D) target).createEdge(source, null, targetNode, null, 0, 0, r.createCopy());
    }
    return target.createEdge(source, targetNode);
  }

  public BaseGraph getRootObject() {
    return new Graph2D();
  }

  public void beginUpdate(BaseGraph source, BaseGraph target) {
    target.firePreEvent();
  }

  public void endUpdate(BaseGraph source, BaseGraph target, Map nodeMap, Map edgeMap) {
    target.firePostEvent();
  }
}
