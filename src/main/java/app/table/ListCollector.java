/*
 * Appends the nodes that a walk of the hierarchy (HierarchyManager.forEachIn) visits to a list, in
 * visiting order, for the SelectionFilterAction that works through them afterwards.
 */
package app.table;

import java.util.List;
import java.util.function.Consumer;

class ListCollector implements Consumer {
  private final List nodes;

  ListCollector(SelectionFilterAction action, List nodes) {
    this.nodes = nodes;
  }

  public void accept(Object node) {
    nodes.add(node);
  }
}
