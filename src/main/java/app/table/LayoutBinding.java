/*
 * A layout tied to a graph: the nodes and edges of the graph are looked up in the layout. When
 * the layout is another layout graph, such as a copy of the graph that a layouter worked on, the
 * graph's n-th node and edge stand for its n-th node and edge (a copy keeps the order).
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
    return nodes == null ? node : nodes[node.getIndex()];
  }

  private Edge bound(Edge edge) {
    return edges == null ? edge : edges[edge.getIndex()];
  }

  public NodeLayout getNodeLayout(Node2 node) {
    return layout.getNodeLayout(bound(node));
  }

  public EdgeLayout getEdgeLayout(Edge edge) {
    return layout.getEdgeLayout(bound(edge));
  }

  public NodeLabelLayout[] getNodeLabelLayout(Node2 node) {
    return layout.getNodeLabelLayout(bound(node));
  }

  public EdgeLabelLayout[] getEdgeLabelLayout(Edge edge) {
    return layout.getEdgeLabelLayout(bound(edge));
  }

  public Rectangle getBoundingBox() {
    return layout.getBoundingBox();
  }
}
