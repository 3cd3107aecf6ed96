/*
 * Tells an Editor of a local graph: the graph and the node of the root graph it belongs to.
 */
package app.table;

import app.graph.BaseGraph;
import app.graph.Node2;

interface EditorEvent {
  BaseGraph getGraph();

  Node2 getNode();
}
