/*
 * Follows the graph of a view: it moves its listeners along when the view's "Graph2D" property
 * changes, and refreshes when the selection or the structure of the graph changes, once per
 * outermost batch of changes. Each GraphViewport makes one that repaints it.
 */
package app.table;

abstract class ViewUpdater {
  private final SelectionEventTracker tracker = new ViewportRefreshListener(this);

  ViewUpdater(GraphViewport view) {
    view.addPropertyChangeListener("Graph2D", new GraphChangeListener(this));
    attachGraph(view.getGraph());
  }

  /**
   * A null graph is ignored.
   */
  void attachGraph(Graph2D graph) {
    if (graph != null) {
      graph.addSelectionListener(tracker);
      graph.addGraphListener(tracker);
    }
  }

  void detachGraph(Graph2D graph) {
    graph.removeSelectionListener(tracker);
    graph.removeGraphListener(tracker);
  }

  abstract void refresh();
}
