/*
 * Holds the one listener that watches every graph of a hierarchy, both for structure and for
 * selection changes.
 */
package app.hierarchy.view;

import app.table.SelectionEventTracker;

class GraphListenerOwner {
  private final SelectionEventTracker listener;

  GraphListenerOwner(SelectionEventTracker listener) {
    this.listener = listener;
  }

  static SelectionEventTracker listener(GraphListenerOwner owner) {
    return owner.listener;
  }
}
