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

   EdgeIterator(ListenerRegistrar owner, Node2 node) {
      this.owner = owner;
      this.edgeCursor = node.adjacentEdges();
   }

   // Processes edges while nothing is pending; returns true once the cursor is exhausted.
   public boolean initialize() {
      boolean debug = ItemHandle.debugMode;
      boolean state;

      while(true) {
         if (this.edgeCursor.hasCurrent()) {
            state = this.owner.pendingItems.isEmpty();
            if (debug) {
               break;
            }

            if (state) {
               Edge edge = this.edgeCursor.edge();
               // An edge goes to addEdge when the node of its link is marked in visited or the
               // edge is flagged.
               if (this.owner.visited.get(edge.getLink().getNode()) || edge.isFlagged()) {
                  this.owner.addEdge(edge);
               }

               this.edgeCursor.next();
               if (!debug) {
                  continue;
               }
            }
         }

         state = this.edgeCursor.hasCurrent();
         break;
      }

      return !state;
   }
}
