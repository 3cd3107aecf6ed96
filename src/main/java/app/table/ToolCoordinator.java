/*
 * Coordinates the tools working on a view: it holds the view and an optional handler that is told
 * when a tool changed something.
 */
package app.table;

class ToolCoordinator {
  final GraphViewport graphView;
  ChangeHandler changeHandler;

  ToolCoordinator(GraphViewport graphView) {
    this.graphView = graphView;
  }

  interface ChangeHandler {
    void handleChange();
  }
}
