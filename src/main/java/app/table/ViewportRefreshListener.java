/*
 * Refreshes its ViewUpdater on each selection change reported by SelectionEventTracker, which
 * happens once per outermost batch.
 */
package app.table;

class ViewportRefreshListener extends SelectionEventTracker {
   private final ViewUpdater owner;

   ViewportRefreshListener(ViewUpdater owner) {
      this.owner = owner;
   }

   public void onSelectionChanged(Graph2D graph) {
      this.owner.refresh();
   }
}
