/*
 * Finds the insets of group nodes of one graph: the insets of a realizer that is a BoundsAccess,
 * none for other nodes.
 */
package app.hierarchy.view;

import app.geom.Insets;
import app.graph.Node2;
import app.table.Graph2D;
import app.table.NodeRealizer;

class InsetsLookup {
  private final Graph2D graph;

  InsetsLookup(Graph2D graph) {
    this.graph = graph;
  }

  Insets getInsets(Graph2D graph, Node2 node) {
    NodeRealizer r = graph.getNodeRealizer(node);
    return r instanceof BoundsAccess ? ((BoundsAccess) r).getInsets() : null;
  }

  static Graph2D graphOf(InsetsLookup lookup) {
    return lookup.graph;
  }
}
