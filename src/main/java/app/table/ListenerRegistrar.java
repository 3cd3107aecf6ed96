/*
 * A listener group whose registerHandler adds a new ListenerHandle bound to this group on every
 * call.
 */
package app.table;

import app.hierarchy.view.HierarchyManager;

class ListenerRegistrar extends ListenerGroup {
   ListenerRegistrar(Graph2D graph, HierarchyManager state, int slot) {
      super(graph, state, slot);
   }

   void registerHandler() {
      this.handlers.add(new ListenerHandle(this));
   }
}
