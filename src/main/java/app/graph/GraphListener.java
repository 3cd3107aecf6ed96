/*
 * Receives the structural events of a BaseGraph.
 */
package app.graph;

public interface GraphListener {
  void onGraphEvent(GraphEvent event);
}
