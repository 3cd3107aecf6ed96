/*
 * An edge of a Graph2D holding its realizer, which gets bound to the edge.
 */
package app.table;

import app.graph.Edge;
import app.graph.Node2;

class EdgeImpl extends Edge {
  EdgePath realizer;

  EdgeImpl(Graph2D graph, Node2 source, Edge sourceRef, Node2 target, Edge targetRef, int sourceDir, int targetDir, EdgePath realizer) {
    super(graph, source, sourceRef, target, targetRef, sourceDir, targetDir);
    this.realizer = realizer;
    realizer.setEdge(this);
  }
}
