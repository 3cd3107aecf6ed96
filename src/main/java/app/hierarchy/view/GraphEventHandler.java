/*
 * Forwards graph events to HierarchyManager.refresh for the owner given at construction, but only
 * for the event types listed in the switch; every other type is ignored.
 */
package app.hierarchy.view;

import app.graph.GraphEvent;
import app.graph.GraphListener;

/**
 * Refreshes the owning {@link HierarchyManager} on certain graph events.
 */
class GraphEventHandler implements GraphListener {
  private final HierarchyManager owner;
  GraphEventHandler(final HierarchyManager owner) {
    this.owner = owner;
  }

  @Override
  public void onGraphEvent(final GraphEvent event) {
    switch (event.getType()) {
      case 0:
      case 1:
      case 3:
      case 5:
      case 6:
      case 7:
      case 9:
      case 10:
      case 11:
        HierarchyManager.refresh(owner);
        break;
    }
  }
}
