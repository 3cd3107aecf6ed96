/*
 * A node of a BaseGraph. A node enters its graph when it is constructed and keeps the lists of
 * its outgoing and incoming edges.
 */
package app.graph;

import app.base.ItemList;

public class Node2 {
  BaseGraph graph;
  ListCell cell;
  int index;
  final ItemList outEdges = new ItemList();
  final ItemList inEdges = new ItemList();

  public Node2(BaseGraph graph) {
    graph.register(this);
  }

  /**
   * The graph that holds this node, or null once the node has been removed.
   */
  public BaseGraph getGraph() {
    return graph;
  }

  /**
   * The position of this node in its graph's node order.
   */
  public int getIndex() {
    if (graph != null) {
      graph.updateIndices();
    }
    return index;
  }

  /**
   * The outgoing edges followed by the incoming ones; a self-loop appears in both parts.
   */
  public EdgeCursor edges() {
    EdgeList all = new EdgeList();
    all.addAll(outEdges);
    all.addAll(inEdges);
    return all.edges();
  }

  public EdgeCursor outEdges() {
    return new ItemList.Cursor(outEdges);
  }

  public EdgeCursor inEdges() {
    return new ItemList.Cursor(inEdges);
  }

  public int getEdgeCount() {
    return outEdges.size() + inEdges.size();
  }

  public int outDegree() {
    return outEdges.size();
  }

  public Edge firstOutEdge() {
    return (Edge) outEdges.first();
  }

  public Edge lastOutEdge() {
    return (Edge) outEdges.last();
  }

  public String toString() {
    return "n" + getIndex();
  }
}
