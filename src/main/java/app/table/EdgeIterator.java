/*
 * A resumable scan over one node's adjacent edges that hands edges to a ListenerRegistrar.
 * initialize processes edges only while the owner's pendingItems is empty and stops at the first
 * check that finds it non-empty, keeping the cursor position. Repeated calls therefore continue
 * where the last one stopped.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;

final class EdgeIterator implements Initializer {
   private final EdgeCursor edgeCursor;
   private final ListenerRegistrar owner;
   private final Node2 node;

   EdgeIterator(ListenerRegistrar owner, Node2 node) {
      this.owner = owner;
      this.node = node;
      this.edgeCursor = node.edges();
   }

   // Processes edges while nothing is pending; returns true once the cursor is exhausted.
   public boolean initialize() {
      boolean debug = NodeRealizer.debugMode;
      boolean state;

      while(true) {
         if (this.edgeCursor.ok()) {
            state = this.owner.pendingItems.isEmpty();
            if (debug) {
               break;
            }

            if (state) {
               Edge edge = this.edgeCursor.edge();
               // An edge goes to addEdge when the node at its other end is marked in visited or
               // the edge is flagged.
               if (this.owner.visited.get(edge.opposite(this.node)) || edge.isFlagged()) {
                  this.owner.addEdge(edge);
               }

               this.edgeCursor.next();
               if (!debug) {
                  continue;
               }
            }
         }

         state = this.edgeCursor.ok();
         break;
      }

      return !state;
   }
}
