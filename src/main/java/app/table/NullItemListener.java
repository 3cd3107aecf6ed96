/*
 * A node listener that ignores every call.
 */
package app.table;

import app.graph.Node2;

class NullItemListener implements NodeListener {
  public void nodeAdded(Node2 node) {
  }

  public void nodeRemoved(Node2 node) {
  }
}
