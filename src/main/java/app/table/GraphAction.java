/*
 * Base for Swing actions that act on a graph viewport. It holds a fixed controller and resolves
 * the viewport for an event through ActionHost.resolve. It also offers subclasses a node listener
 * and a restore-selection flag.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.graph.Node2;
import app.hierarchy.view.HierarchyManager;

public abstract class GraphAction extends AbstractAction {
   protected final GraphViewport controller;
   /**
    * Starts as a NullItemListener. It may be set to null, in which case the fire methods skip the
    * call.
    */
   private NodeListener itemListener = new NullItemListener();
   private boolean restoreSelection = true;

   protected GraphAction(String name, GraphViewport controller) {
      super(name);
      this.controller = controller;
   }

   public NodeListener getItemListener() {
      return this.itemListener;
   }

   public void setItemListener(NodeListener listener) {
      this.itemListener = listener;
   }

   protected HierarchyManager findHierarchyManager(Graph2D graph) {
      return HierarchyManager.forGraph(graph);
   }

   protected GraphViewport findController(ActionEvent event) {
      return ActionHost.resolve(event, this.controller);
   }

   public boolean isRestoreSelection() {
      return this.restoreSelection;
   }

   public void setRestoreSelection(boolean restoreSelection) {
      this.restoreSelection = restoreSelection;
   }

   /**
    * The graph argument is not passed on; only the node reaches the listener.
    */
   protected void fireItemAdded(Node2 node, Graph2D graph) {
      NodeListener listener = this.getItemListener();
      if (listener != null) {
         listener.nodeAdded(node);
      }

   }

   protected void fireItemRemoved(Node2 node, Graph2D graph) {
      NodeListener listener = this.getItemListener();
      if (listener != null) {
         listener.nodeRemoved(node);
      }

   }
}
