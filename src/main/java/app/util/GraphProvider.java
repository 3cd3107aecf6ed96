/*
 * Gives access to a graph, for code that is handed the source of a graph rather than the graph.
 */
package app.util;

public interface GraphProvider {
  Object getGraph();
}
