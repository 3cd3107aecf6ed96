/*
 * Listens to selection changes of a Graph2D.
 */
package app.table;

public interface SelectionListener {
  void onGraph2DSelectionEvent(SelectionEvent event);
}
