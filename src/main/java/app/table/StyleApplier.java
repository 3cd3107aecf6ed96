/*
 * Runs a layout on a Graph2D as one change, bracketed by pre and post events. Buffered, the
 * layout works on a plain copy of the graph (same boxes, end points and bends) and only the
 * result is written back: node locations, end points and bends.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.LayoutAlgorithm;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class StyleApplier {
  private boolean buffered;

  public void setBuffered(boolean buffered) {
    this.buffered = buffered;
  }

  public void apply(Graph2D graph, LayoutAlgorithm layout) {
    graph.firePreEvent();
    try {
      if (!buffered) {
        layout.doLayout(graph);
        return;
      }
      Graph2D buffer = new Graph2D();
      Map copies = new IdentityHashMap();
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
        NodeRealizer r = graph.getNodeRealizer(nc.node());
        Node2 copy = buffer.createNode();
        buffer.getNodeRealizer(copy).setFrame(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        copies.put(nc.node(), copy);
      }
      List edges = new ArrayList();
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
        Edge copy = buffer.createEdge((Node2) copies.get(ec.edge().source()), (Node2) copies.get(ec.edge().target()));
        copyRoute(graph.getEdgeRealizer(ec.edge()), buffer.getEdgeRealizer(copy));
        edges.add(copy);
      }
      layout.doLayout(buffer);
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
        NodeRealizer r = buffer.getNodeRealizer((Node2) copies.get(nc.node()));
        graph.getNodeRealizer(nc.node()).setLocation(r.getX(), r.getY());
      }
      int i = 0;
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
        copyRoute(buffer.getEdgeRealizer((Edge) edges.get(i++)), graph.getEdgeRealizer(ec.edge()));
      }
    } finally {
      graph.firePostEvent();
    }
  }

  private static void copyRoute(EdgePath from, EdgePath to) {
    to.clearBends();
    for (int i = 0; i < from.pointCount(); i++) {
      to.appendBend(from.getPoint(i).x, from.getPoint(i).y);
    }
    to.setSourcePoint(from.getSourcePoint());
    to.setTargetPoint(from.getTargetPoint());
  }
}
