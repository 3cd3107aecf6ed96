/*
 * For every selected group node in a viewport's graph, releases the group, resets its realizer and
 * moves the node, with its former inner nodes, so the realizer's top-left corner lands on the
 * node's old center. applyToSelection gathers nodes through isRoutable and brackets all the work
 * in one pre/post event pair. It reroutes each node with its parent's bounds updater switched off,
 * then reselects the previously selected nodes. rerouteItem wraps each node in its own event pair
 * and item-listener notifications.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;

import app.geom.Point;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.GraphMover;
import app.hierarchy.view.AutoBoundsSupport;
import app.hierarchy.view.GroupNode;
import app.hierarchy.view.HierarchyManager;

public class EdgeAdjustAction extends GraphAction {
   /**
    * Defaults to false. It only decides whether a BendableItem's synchronized flag is restored
    * after clearBends switches its realizer.
    */
   private boolean keepBends;

   public EdgeAdjustAction() {
      this(null);
   }

   public EdgeAdjustAction(GraphViewport controller) {
      super(ActionHost.ADJUST_EDGES.toString(), controller);
   }

   public void actionPerformed(ActionEvent event) {
      GraphViewport viewport = this.findController(event);
      if (viewport != null) {
         this.applyToSelection(viewport);
      }
   }

   public void applyToSelection(GraphViewport viewport) {
      boolean debug = NodeRealizer.debugMode;
      Graph2D graph = viewport.getGraph();
      HierarchyManager selection = this.findHierarchyManager(graph);
      if (selection != null) {
         NodeList collectedItems = new NodeList();
         NodeCursor cursor = graph.nodes();

         while (true) {
            if (cursor.ok()) {
               Node2 node = cursor.node();
               if (debug) {
                  return;
               }

               if (this.isRoutable(graph, node)) {
                  collectedItems.add(node);
               }

               cursor.next();
               if (!debug) {
                  continue;
               }
            }

            // The selection is captured before any node changes and is restored after the post
            // event.
            NodeList selectedItems = new NodeList(graph.getSelectedNodes());
            graph.firePreEvent();

            update: {
               rerouted: {
                  try {
                     graph.fireNodesChanged(collectedItems.nodes());
                     NodeCursor itemCursor = collectedItems.nodes();

                     do {
                        if (!itemCursor.ok()) {
                           break rerouted;
                        }

                        Node2 groupNode = itemCursor.node();
                        Node2 parent = selection.getParentNode(groupNode);
                        if (debug) {
                           break update;
                        }

                        if (parent != null) {
                           AutoBoundsSupport parentBounds = graph.getNodeRealizer(parent).getAutoBoundsSupport();
                           // Records whether the parent's bounds updater was enabled, so exactly
                           // that state is restored in finally even when rerouting throws.
                           boolean autoBoundsWasEnabled = parentBounds != null && parentBounds.isAutoBoundsEnabled();
                           if (autoBoundsWasEnabled) {
                              parentBounds.setAutoBoundsEnabled(false);
                           }

                           try {
                              this.rerouteItem(groupNode, graph);
                           } finally {
                              if (autoBoundsWasEnabled) {
                                 parentBounds.setAutoBoundsEnabled(true);
                              }
                           }
                        } else {
                           this.rerouteItem(groupNode, graph);
                        }

                        itemCursor.next();
                     } while (!debug);
                  } catch (Throwable failure) {
                     graph.firePostEvent();
                     throw failure;
                  }
               }

               graph.firePostEvent();
            }

            if (this.isRestoreSelection()) {
               NodeCursor selectedCursor = selectedItems.nodes();

               do {
                  if (!selectedCursor.ok()) {
                     return;
                  }

                  graph.setNodeSelected(selectedCursor.node(), true);
                  selectedCursor.next();
               } while (!debug);
            }

            return;
         }
      }
   }

   /**
    * A node qualifies only when it is selected and the selection state counts it as a group node.
    */
   protected boolean isRoutable(Graph2D g, Node2 node) {
      HierarchyManager selection = this.findHierarchyManager(g);
      return g.isNodeSelected(node) && selection.isGroupNode(node);
   }

   /**
    * Notifies the item listener before and after rerouting, inside its own event pair, and
    * uninstalls the graph's modes only after the post event.
    */
   public void rerouteItem(Node2 node, Graph2D graph) {
      graph.firePreEvent();

      try {
         this.fireItemAdded(node, graph);
         this.rerouteEdge(graph, node);
         this.fireItemRemoved(node, graph);
      } finally {
         graph.firePostEvent();
      }

      graph.uninstallModes();
   }

   private void rerouteEdge(Graph2D graph, Node2 node) {
      HierarchyManager selection = this.findHierarchyManager(graph);
      Point center = new Point(graph.getNodeCenterX(node), graph.getNodeCenterY(node));
      NodeList innerNodes = new NodeList(selection.children(node));
      selection.releaseGroup(node);
      NodeRealizer realizer = graph.getNodeRealizer(node);
      this.clearBends(realizer);
      realizer.addBoundsTo(new Rectangle2D.Double());
      Rectangle2D.Double bounds = realizer.getBounds();
      if (innerNodes.size() > 0) {
         innerNodes.add(node);
         // Both moves shift by the old center minus the new top-left corner. For example, center
         // (100, 80) with bounds at (60, 50) moves by (40, 30), putting the corner at (100, 80).
         // When there are inner nodes, the group node joins their list so all of them move by the
         // same amount.
         GraphMover.moveNodes(graph, innerNodes.nodes(), center.x - bounds.x, center.y - bounds.y);
         if (!NodeRealizer.debugMode) {
            return;
         }
      }

      GraphMover.moveNode(graph, node, center.x - bounds.x, center.y - bounds.y);
   }

   /**
    * For a BendableItem, switches to the realizer at index 0 and re-applies the bendable's
    * previous synchronized flag only when keepBends is set. In every case a GroupNode
    * realizer ends with auto-resize off.
    */
   protected void clearBends(NodeRealizer realizer) {
      if (realizer instanceof BendableItem) {
         BendableItem bendable = (BendableItem)realizer;
         boolean synced = bendable.isSynchronized();
         realizer = bendable.getRealizerAt(0);
         bendable.setActiveRealizer(realizer);
         if (this.isKeepBends()) {
            bendable.setSynchronized(synced);
         }

         if (!(realizer instanceof GroupNode) || !((GroupNode)realizer).isAutoSize()) {
            return;
         }

         ((GroupNode)realizer).setAutoSize(false);
         if (!NodeRealizer.debugMode) {
            return;
         }
      }

      if (realizer instanceof GroupNode && ((GroupNode)realizer).isAutoSize()) {
         ((GroupNode)realizer).setAutoSize(false);
      }

   }

   public boolean isKeepBends() {
      return this.keepBends;
   }

   public void setKeepBends(boolean keepBends) {
      this.keepBends = keepBends;
   }
}
