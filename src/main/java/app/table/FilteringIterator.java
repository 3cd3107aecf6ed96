/*
 * Lazily filters an editor's rows: each row is mapped through evaluate and null results are
 * dropped. One non-null value is fetched ahead and cached, so hasNext can consume rows from the
 * source.
 */
package app.table;

import app.graph.Node2;

import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class FilteringIterator implements Iterator {
   private boolean hasCached;
   private Object cachedValue;
   private final Iterator source;
   private final Editor editor;

   FilteringIterator(Editor editor) {
      this.editor = editor;
      // The rows iterator is taken once, at construction.
      this.source = Editor.rowsOf(editor).iterator();
   }

   public boolean hasNext() {
      if (!this.hasCached) {
         this.fetchNext();
      }

      return this.hasCached;
   }

   /**
    * Repeated hasNext calls don't advance the iterator; next returns the cached value and clears
    * the flag, and throws NoSuchElementException when no non-null value remains.
    */
   public Object next() {
      if (!this.hasCached) {
         this.fetchNext();
      }

      if (this.hasCached) {
         this.hasCached = false;
         return this.cachedValue;
      } else {
         throw new NoSuchElementException();
      }
   }

   public void remove() {
      throw new UnsupportedOperationException();
   }

   abstract Object evaluate(Node2 row);

   private void fetchNext() {
      boolean singlePass = NodeRealizer.singlePass;

      while(this.source.hasNext() && !this.hasCached) {
         Object value = this.evaluate((Node2)this.source.next());
         if (value != null) {
            this.cachedValue = value;
            this.hasCached = true;
            if (singlePass) {
               break;
            }
         }
      }

   }
}
