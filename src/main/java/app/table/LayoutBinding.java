/*
 * A layout tied to a graph: the nodes and edges of the graph are looked up in the layout. When
 * the layout is another layout graph, such as a copy of the graph that a layouter worked on, the
 * graph's n-th node and edge stand for its n-th node and edge (a copy keeps the order); items
 * beyond its counts have no layout (null).
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.LayoutGraph;
import app.layout.LayoutModel;
import app.layout.NodeLabelLayout;
import app.layout.NodeLayout;
import java.awt.Rectangle;

class LayoutBinding implements LayoutModel {
  private final LayoutModel layout;
  private Node2[] nodes;
  private Edge[] edges;

  LayoutBinding(Graph2D graph, LayoutModel layout) {
    this.layout = layout;
    if (layout instanceof LayoutGraph && layout != graph) {
      LayoutGraph other = (LayoutGraph) layout;
      nodes = new Node2[other.nodeCount()];
      edges = new Edge[other.edgeCount()];
      int i = 0;
      for (NodeCursor nc = other.nodes(); nc.ok(); nc.next()) {
        nodes[i++] = nc.node();
      }
      i = 0;
      for (EdgeCursor ec = other.edges(); ec.ok(); ec.next()) {
        edges[i++] = ec.edge();
      }
    }
  }

  private Node2 bound(Node2 node) {
    return nodes == null ? node : node.getIndex() < nodes.length ? nodes[node.getIndex()] : null;
  }

  private Edge bound(Edge edge) {
    return edges == null ? edge : edge.getIndex() < edges.length ? edges[edge.getIndex()] : null;
  }

  public NodeLayout getNodeLayout(Node2 node) {
    Node2 n = bound(node);
    return n == null ? null : layout.getNodeLayout(n);
  }

  public EdgeLayout getEdgeLayout(Edge edge) {
    Edge e = bound(edge);
    return e == null ? null : layout.getEdgeLayout(e);
  }

  public NodeLabelLayout[] getNodeLabelLayout(Node2 node) {
    Node2 n = bound(node);
    return n == null ? null : layout.getNodeLabelLayout(n);
  }

  public EdgeLabelLayout[] getEdgeLabelLayout(Edge edge) {
    Edge e = bound(edge);
    return e == null ? null : layout.getEdgeLabelLayout(e);
  }

  public Rectangle getBoundingBox() {
    return layout.getBoundingBox();
  }
}
