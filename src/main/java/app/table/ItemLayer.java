/*
 * A layer of a graph painter: it decides which items of a graph a paint pass draws, and in which
 * order.
 */
package app.table;

import java.util.Iterator;

public interface ItemLayer {
  /**
   * The items to paint, in paint order; mask bit 1 asks for nodes, bit 2 for edges.
   */
  Iterator items(Graph2D graph, int mask);
}
