/*
 * Listens to property changes of a Graph2D.
 */
package app.table;

public interface GraphListener {
  void onGraph2DEvent(GraphEvent event);
}
