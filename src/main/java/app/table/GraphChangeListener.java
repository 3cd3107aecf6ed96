/*
 * Moves a ViewUpdater from one graph to another when the "Graph2D" property changes. It detaches
 * from the old graph if there was one, attaches to the new value, which may be null, and then
 * refreshes.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class GraphChangeListener implements PropertyChangeListener {
   private final ViewUpdater owner;
   private static final long decodeKey
      = BitWord.of(6162980323637142707L, 8469841755874339510L, null).mix(63352817223032L);

   GraphChangeListener(ViewUpdater owner) {
      this.owner = owner;
   }

   public void propertyChange(PropertyChangeEvent event) {
      long key = decodeKey ^ 0x1d4ff628d94bL;
      if ("Graph2D".equals(event.getPropertyName())) {
         Graph2D oldValue = (Graph2D)event.getOldValue();
         Graph2D newValue = (Graph2D)event.getNewValue();
         if (oldValue != null) {
            this.owner.detachGraph(oldValue);
         }

         this.owner.attachGraph(newValue);
         this.owner.refresh();
      }
   }
}
