/*
 * Iterates over the editor's rows, yielding the editor's value for the given edge at each row;
 * rows where that value is null are skipped.
 */
package app.table;

import app.graph.Edge;
import app.graph.Node2;

class ModelFilteringIterator extends FilteringIterator {
   private final Edge model;
   private final Editor editor;

   ModelFilteringIterator(Editor editor, Edge model) {
      super(editor);
      this.editor = editor;
      this.model = model;
   }

   Object evaluate(Node2 rowIndex) {
      return Editor.valueAt(this.editor, Editor.contextOf(this.editor), this.model, rowIndex);
   }
}
