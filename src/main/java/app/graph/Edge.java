/*
 * A directed edge of a BaseGraph. An edge enters its graph when it is constructed; it is placed in
 * the edge lists of its end nodes after or before a reference edge (direction 0 after, 1 before),
 * or at their ends when no reference edge is given.
 */
package app.graph;

public class Edge {
  BaseGraph graph;
  ListCell cell;
  int index;
  Node2 source;
  Node2 target;
  ListCell sourceCell;
  ListCell targetCell;

  public Edge(BaseGraph graph, Node2 source, Edge sourceRef, Node2 target, Edge targetRef, int sourceDir, int targetDir) {
    graph.register(this);
    connect(source, sourceRef, sourceDir, target, targetRef, targetDir);
  }

  void connect(Node2 s, Edge sourceRef, int sourceDir, Node2 t, Edge targetRef, int targetDir) {
    source = s;
    target = t;
    ListCell ref = sourceRef != null && sourceRef.source == s ? sourceRef.sourceCell : null;
    sourceCell = ref == null ? s.outEdges.append(this)
        : sourceDir == 1 ? s.outEdges.insertBefore(this, ref) : s.outEdges.insertAfter(this, ref);
    ref = targetRef != null && targetRef.target == t ? targetRef.targetCell : null;
    targetCell = ref == null ? t.inEdges.append(this)
        : targetDir == 1 ? t.inEdges.insertBefore(this, ref) : t.inEdges.insertAfter(this, ref);
  }

  void disconnect() {
    source.outEdges.removeCell(sourceCell);
    target.inEdges.removeCell(targetCell);
  }

  public BaseGraph getGraph() {
    return graph;
  }

  public int getIndex() {
    if (graph != null) {
      graph.updateIndices();
    }
    return index;
  }

  public Node2 source() {
    return source;
  }

  public Node2 target() {
    return target;
  }

  public Node2 opposite(Node2 node) {
    return node == source ? target : source;
  }

  public boolean isSelfLoop() {
    return source == target;
  }

  /**
   * The next edge in the source node's list of outgoing edges, or null.
   */
  public Edge nextOutEdge() {
    ListCell c = sourceCell.succ();
    return c == null ? null : (Edge) c.getInfo();
  }

  public Edge prevOutEdge() {
    ListCell c = sourceCell.pred();
    return c == null ? null : (Edge) c.getInfo();
  }

  public String toString() {
    return "e" + getIndex() + "(" + source + "->" + target + ")";
  }

  private boolean flagged;

  /**
   * A mark that traversals may set on an edge (EdgeIterator hands flagged edges on); off unless set.
   */
  public boolean isFlagged() {
    return flagged;
  }

  public void setFlagged(boolean flagged) {
    this.flagged = flagged;
  }
}
