/*
 * Turns selection events and the structural graph events listed below into onSelectionChanged
 * calls, deferring them while a batch is open. batchDepth counts the open batches, and
 * pendingSelection marks a change seen inside one. The outermost batch end fires a single
 * callback. Example: begin, selection, begin, end, end produces one call, at the last end.
 */
package app.table;

import app.graph.GraphEvent;
import app.graph.GraphListener;

public class SelectionEventTracker implements SelectionListener, GraphListener {
   int batchDepth = 0;
   boolean pendingSelection = false;

   public void onGraph2DSelectionEvent(SelectionEvent event) {
      this.pendingSelection = true;
      if (this.batchDepth == 0) {
         this.onSelectionChanged(event.getGraph());
         this.pendingSelection = false;
      }

   }

   public void onGraphEvent(GraphEvent event) {
      boolean debug = NodeRealizer.debugMode;
      structural: {
         switch(event.getType()) {
         case 0:
         case 1:
         case 3:
         case 5:
         case 6:
         case 7:
         case 10:
         case 11:
            break structural;
         case 12:
            // a batch of changes starts
            ++this.batchDepth;
            if (debug) {
               break;
            }

            return;
         case 13:
            // a batch of changes ends
            break;
         default:
            return;
         }

         --this.batchDepth;
         // Inner batch ends, and batches in which nothing changed, fire nothing.
         if (!this.pendingSelection || this.batchDepth != 0) {
            return;
         }

         this.onSelectionChanged((Graph2D)event.getGraph());
         this.pendingSelection = false;
         if (!debug) {
            return;
         }
      }

      this.pendingSelection = true;
      if (this.batchDepth == 0) {
         this.onSelectionChanged((Graph2D)event.getGraph());
         this.pendingSelection = false;
      }
   }

   protected void onSelectionChanged(Graph2D graph) {
   }
}
