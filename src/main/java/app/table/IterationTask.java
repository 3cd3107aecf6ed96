/*
 * Feeds the graph's edges into the inherited queue: forward from the first edge when advanceFirst
 * is set, otherwise backward from the last edge through enqueueReverse.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;

final class IterationTask extends EdgeTraversal {
   private final EdgeCursor iterator;
   private final boolean advanceFirst;

   IterationTask(Graph2D graph, int slot, boolean advanceFirst) {
      super(graph, slot);
      this.iterator = graph.edges();
      this.advanceFirst = advanceFirst;
      if (!advanceFirst) {
         this.iterator.toLast();
      }

   }

   /**
    * Adds edges only while the queue is empty, so a call normally adds at most one edge; once the
    * cursor runs out, nothing more is queued.
    */
   void processPending() {
      boolean singlePass = NodeRealizer.singlePass;

      while(this.queue.isEmpty() && this.iterator.ok()) {
         Edge edge = this.iterator.edge();
         if (this.advanceFirst) {
            this.iterator.next();
            this.enqueue(edge);
            if (singlePass) {
               break;
            }
            continue;
         }

         this.iterator.prev();
         this.enqueueReverse(edge);
         if (singlePass) {
            break;
         }
      }

   }
}
