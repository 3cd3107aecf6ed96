/*
 * Applies HierarchyManager.editNodes to the selected nodes of a viewport's graph as one
 * event-bracketed step, then reselects the nodes that were selected beforehand. canEditItem,
 * createUndoUnit and recordEdit are hooks that subclasses override to choose the nodes and record
 * undo data. actionPerformed runs performEdit and then uninstalls the graph's modes.
 */
package app.table;

import java.awt.event.ActionEvent;

import app.base.ItemList;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.hierarchy.view.HierarchyManager;

public class EditItemsAction extends GraphAction {
   public EditItemsAction() {
      this(null);
   }

   public EditItemsAction(GraphViewport view) {
      super(ActionHost.EDIT_ITEMS.toString(), view);
   }

   public void actionPerformed(ActionEvent event) {
      GraphViewport view = this.findController(event);
      if (view != null) {
         this.performEdit(view);
         view.getGraph().uninstallModes();
      }

   }

   public void performEdit(GraphViewport view) {
      boolean debug = NodeRealizer.debugMode;
      Graph2D graph = view.getGraph();
      HierarchyManager state = this.findHierarchyManager(graph);
      if (state != null) {
         NodeList nodes = new NodeList();
         NodeCursor cursor = graph.nodes();

         while (cursor.ok()) {
            Node2 node = cursor.node();
            if (debug) {
               return;
            }

            if (this.canEditItem(graph, node)) {
               nodes.add(node);
            }

            cursor.next();
            if (debug) {
               break;
            }
         }

         // The selection is captured before the edit. The loop below only sets nodes selected
         // again, when restoreSelection is on, and never deselects anything.
         NodeList selected = new NodeList(graph.getSelectedNodes());
         // The edit is skipped when no node qualifies or the state is read-only for this graph,
         // but the reselection below still runs.
         if (!nodes.isEmpty() && !state.isReadOnly(graph)) {
            graph.firePreEvent();

            // The undo unit is built before editNodes runs. firePostEvent in finally keeps the
            // pre/post pair balanced if the edit throws.
            try {
               ItemList undoUnit = this.createUndoUnit(nodes, graph);
               state.editNodes(graph, nodes);
               this.recordEdit(undoUnit, graph);
            } finally {
               graph.firePostEvent();
            }
         }

         NodeCursor selectedCursor = selected.nodes();

         do {
            if (!selectedCursor.ok()) {
               return;
            }

            Node2 node = selectedCursor.node();
            if (this.isRestoreSelection()) {
               graph.setNodeSelected(node, true);
            }

            selectedCursor.next();
         } while(!debug);
      }

   }

   protected boolean canEditItem(Graph2D graph, Node2 node) {
      return graph.isNodeSelected(node);
   }

   protected ItemList createUndoUnit(NodeList nodes, Graph2D graph) {
      return new ItemList();
   }

   protected void recordEdit(ItemList undoUnit, Graph2D graph) {
   }
}
