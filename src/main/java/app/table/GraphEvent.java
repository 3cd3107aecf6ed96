/*
 * Tells a Graph2D's GraphListeners that a property changed: the property name, old and new value,
 * and the object the change was made on (the initiator).
 */
package app.table;

import java.beans.PropertyChangeEvent;

public class GraphEvent extends PropertyChangeEvent {
  private final transient Object initiator;

  public GraphEvent(Graph2D graph, Object initiator, String property, Object oldValue, Object newValue) {
    super(graph, property, oldValue, newValue);
    this.initiator = initiator;
  }

  public Graph2D getGraph() {
    return (Graph2D) getSource();
  }

  public Object getInitiator() {
    return initiator;
  }
}
