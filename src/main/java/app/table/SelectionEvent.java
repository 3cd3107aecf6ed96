/*
 * Tells a Graph2D's SelectionListeners that the selection changed.
 */
package app.table;

import java.util.EventObject;

public class SelectionEvent extends EventObject {
  /**
   * Transient, so the initiator is not serialized and reads as null after the event is
   * deserialized.
   */
  private final transient Object initiator;

  public SelectionEvent(Graph2D graph, Object initiator) {
    super(graph);
    this.initiator = initiator;
  }

  public Graph2D getGraph() {
    // The cast cannot fail, because the constructor only accepts a Graph2D as the source.
    return (Graph2D) getSource();
  }

  public Object getInitiator() {
    return initiator;
  }
}
