/*
 * Receives a callback when a node is added or removed.
 */
package app.table;

import app.graph.Node2;

public interface NodeListener {
   void nodeAdded(Node2 node);

   void nodeRemoved(Node2 node);
}
