/*
 * Does something with one graph of a hierarchy.
 */
package app.hierarchy.view;

import app.graph.BaseGraph;

public interface GraphHandler {
  void handle(BaseGraph graph);
}
