/*
 * A graph of a group hierarchy seen from an editor: the graph (rootGraph of the scope) and its
 * group information, whose group node is the node the graph belongs to (null until known). As an
 * editor event it tells an Editor that the graph is the local graph of that node. Subclasses set up
 * the routing of graphs nested in it (createRouting, which gives the scope of the nested graph) and
 * clear it again (clearRouting).
 */
package app.table;

import app.graph.BaseGraph;
import app.graph.Node2;

abstract class GraphScope implements EditorEvent {
  final BaseGraph rootGraph;
  final GroupInfo groupInfo = new GroupInfo();

  GraphScope(BaseGraph graph) {
    this(graph, null);
  }

  GraphScope(BaseGraph graph, Node2 node) {
    rootGraph = graph;
    groupInfo.groupNode = node;
  }

  public BaseGraph getGraph() {
    return rootGraph;
  }

  public Node2 getNode() {
    return groupInfo.groupNode;
  }

  public abstract EditorEvent createRouting(BaseGraph graph);

  public abstract void clearRouting(BaseGraph graph);

  /**
   * The group node a scope's graph belongs to.
   */
  final class GroupInfo {
    Node2 groupNode;

    Node2 getGroupNode() {
      return groupNode;
    }

    GraphScope getScope() {
      return GraphScope.this;
    }
  }
}
