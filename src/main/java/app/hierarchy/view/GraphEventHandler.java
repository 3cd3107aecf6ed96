/*
 * Forwards graph events to SelectionState.refresh for the owner given at construction, but only
 * for the event types listed in the switch; every other type is ignored.
 */
package app.hierarchy.view;

import app.graph.GraphEvent;
import app.graph.GraphListener;

/**
 * Refreshes the owning {@link SelectionState} on certain graph events.
 */
class GraphEventHandler implements GraphListener {
  private final SelectionState owner;
  GraphEventHandler(final SelectionState owner) {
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
        SelectionState.refresh(owner);
        break;
    }
  }
}
