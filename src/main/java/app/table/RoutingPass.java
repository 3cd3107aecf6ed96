/*
 * Links a nested graph to the group node it lies in, for an editor: apply with the scope of the
 * nested graph (its group information) gives that scope the group node, tells the editor of the
 * nested graph as the local graph of the group node, and lets every node of the nested graph that
 * stands for no root node yet stand for the group node (node map). Without group information the
 * link is undone: the nested graph's nodes and edges stand for nothing (node and edge maps).
 */
package app.table;

import app.base.DataMap;
import app.graph.BaseGraph;
import app.graph.EdgeCursor;
import app.graph.MutableDataMap;
import app.graph.Node2;
import app.graph.NodeCursor;

final class RoutingPass {
  private final Editor editor;
  private final MutableDataMap nodeMap;
  private final MutableDataMap edgeMap;

  RoutingPass(Editor editor, DataMap nodeMap, DataMap edgeMap) {
    this.editor = editor;
    this.nodeMap = (MutableDataMap) nodeMap;
    this.edgeMap = (MutableDataMap) edgeMap;
  }

  void apply(BaseGraph root, Node2 group, BaseGraph graph, GraphScope.GroupInfo info) {
    if (info != null) {
      info.groupNode = group;
      Editor.onEditorEvent(editor, info.getScope());
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
        if (nodeMap.get(nc.node()) == null) {
          nodeMap.set(nc.node(), group);
        }
      }
    } else {
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
        nodeMap.set(nc.node(), null);
      }
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
        edgeMap.set(ec.edge(), null);
      }
    }
  }
}
