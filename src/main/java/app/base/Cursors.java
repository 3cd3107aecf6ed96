/*
 * Cursors over collections of nodes and edges.
 */
package app.base;

import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.NodeCursor;
import app.graph.NodeList;
import java.util.Collection;

/**
 * Builds a cursor over a collection of nodes or edges by adding its elements to a new NodeList or
 * EdgeList and returning that list's cursor.
 */
public final class Cursors {
  private Cursors() {
  }

  public static NodeCursor nodeCursor(Collection nodes) {
    NodeList list = new NodeList();
    list.addAll(nodes);
    return list.nodes();
  }

  public static EdgeCursor edgeCursor(Collection edges) {
    EdgeList list = new EdgeList();
    list.addAll(edges);
    return list.edges();
  }
}
