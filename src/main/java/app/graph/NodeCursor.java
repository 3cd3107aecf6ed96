/*
 * A cursor over nodes.
 */
package app.graph;

import app.base.ItemCursor;

public interface NodeCursor extends ItemCursor {
  Node2 node();
}
