/*
 * Iterates over the editor's rows, yielding the editor's value for the given edge at each row;
 * rows where that value is null are skipped.
 */
package app.table;

import app.graph.Edge;
import app.graph.Node2;

class ModelFilteringIterator extends FilteringIterator {
   private final Edge edge;
   private final Editor editor;

   ModelFilteringIterator(Editor editor, Edge edge) {
      super(editor);
      this.editor = editor;
      this.edge = edge;
   }

   Object evaluate(Node2 row) {
      return Editor.valueAt(this.editor, Editor.contextOf(this.editor), this.edge, row);
   }
}
