/*
 * Watches the graph while an OrthogonalEdgeEditMode edits a route: when the edited edge or one of
 * its end nodes is about to be removed, or the edge is reconnected, the edit is cancelled.
 */
package app.table;

import app.graph.Edge;
import app.graph.GraphEvent;
import app.graph.GraphListener;

class RefreshListener implements GraphListener {
  private final OrthogonalEdgeEditMode mode;

  RefreshListener(OrthogonalEdgeEditMode mode) {
    this.mode = mode;
  }

  public void onGraphEvent(GraphEvent event) {
    EdgePath path = OrthogonalEdgeEditMode.peekActivePath(mode);
    Edge edge = path == null ? null : path.getEdge();
    if (edge == null) {
      return;
    }
    Object data = event.getData();
    int type = event.getType();
    if ((type == 4 || type == 8) && data == edge || type == 2 && (data == edge.source() || data == edge.target())) {
      OrthogonalEdgeEditMode.cancelEditOf(mode);
    }
  }
}
