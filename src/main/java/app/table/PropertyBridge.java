/*
 * Follows the "Graph2D" property of the view an OrthogonalEdgeEditMode works on: when the view
 * shows another graph, the mode's graph listener moves from the old graph to the new one and an
 * edit in progress is cancelled.
 */
package app.table;

import app.graph.GraphListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyBridge implements PropertyChangeListener {
  private final OrthogonalEdgeEditMode mode;

  PropertyBridge(OrthogonalEdgeEditMode mode) {
    this.mode = mode;
  }

  public void propertyChange(PropertyChangeEvent event) {
    GraphListener listener = OrthogonalEdgeEditMode.getGraphListener(mode);
    if (listener != null) {
      if (event.getOldValue() != null) {
        ((Graph2D) event.getOldValue()).removeGraphListener(listener);
      }
      if (event.getNewValue() != null) {
        ((Graph2D) event.getNewValue()).addGraphListener(listener);
      }
    }
    if (OrthogonalEdgeEditMode.peekActivePath(mode) != null) {
      OrthogonalEdgeEditMode.cancelEditOf(mode);
    }
  }
}
