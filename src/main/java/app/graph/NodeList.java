/*
 * A list of nodes.
 */
package app.graph;

import app.base.ItemList;

public class NodeList extends ItemList {
  public NodeList() {
  }

  public NodeList(Node2 node) {
    append(node);
  }

  public NodeList(NodeCursor cursor) {
    super(cursor);
  }

  /**
   * A cursor over this list's nodes; HierarchyManager.forEachIn walks each list of roots and
   * children through it.
   */
  public NodeCursor nodes() {
    return new Cursor(this);
  }
}
