/*
 * Routes a nested graph inside a group node by running a RoutingPass built from the editor's data
 * map and provider for that graph. createRouting wraps the graph in a new NestedRouter and hands
 * its group information to the pass, while clearRouting runs the same pass with none.
 */
package app.table;

import app.base.DataMap;
import app.graph.BaseGraph;
import app.graph.Node2;

final class NestedRouter extends GraphScope {
   private final Editor editor;

   NestedRouter(Editor editor, BaseGraph graph) {
      super(graph);
      this.editor = editor;
   }

   NestedRouter(Editor editor, BaseGraph graph, Node2 node) {
      super(graph, node);
      this.editor = editor;
   }

   public EditorEvent createRouting(BaseGraph graph) {
      NestedRouter router = new NestedRouter(this.editor, graph);
      this.route(graph, router);
      return router;
   }

   public void clearRouting(BaseGraph graph) {
      // A null router makes route pass null group information, so the pass runs with no target
      // group.
      this.route(graph, (NestedRouter)null);
   }

   private void route(BaseGraph graph, NestedRouter router) {
      DataMap dataMap = Editor.localToRootNodeMap(this.editor, graph);
      DataMap provider = Editor.localToRootEdgeMap(this.editor, graph);
      RoutingPass pass = new RoutingPass(this.editor, dataMap, provider);
      pass.apply(this.rootGraph, this.groupInfo.getGroupNode(), graph, router != null ? router.groupInfo : null);
   }
}
