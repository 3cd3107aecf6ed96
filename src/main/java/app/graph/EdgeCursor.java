/*
 * A cursor over edges.
 */
package app.graph;

import app.base.ItemCursor;

public interface EdgeCursor extends ItemCursor {
  Edge edge();
}
