/*
 * A list of edges.
 */
package app.graph;

import app.base.ItemList;

public class EdgeList extends ItemList {
  public EdgeList() {
  }

  public EdgeList(Edge edge) {
    append(edge);
  }

  public EdgeList(EdgeCursor cursor) {
    super(cursor);
  }

  /**
   * A cursor over this list's edges; Node2.edges fills a fresh list with outgoing then incoming
   * edges and returns this.
   */
  public EdgeCursor edges() {
    return new Cursor(this);
  }
}
