/*
 * A cursor over the bends of all edges of a graph, edge by edge in the graph's edge order. It works
 * on the bends present when it was made.
 */
package app.table;

import app.graph.EdgeCursor;

class ControlPointCursor extends ControlPointList.Bends {
  ControlPointCursor(Graph2D graph) {
    super(collect(graph));
  }

  private static ControlPointList collect(Graph2D graph) {
    ControlPointList all = new ControlPointList();
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      for (BendCursor bc = graph.getEdgeRealizer(ec.edge()).bends(); bc.ok(); bc.next()) {
        all.append(bc.bend());
      }
    }
    return all;
  }
}
