/*
 * Coordinates the tools working on a view: it holds the view and an optional handler that is told
 * when a tool changed something, and makes the zoom animations the tools run on the view.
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

  /**
   * An animation that zooms the view to the zoom and moves its centre to the point over the
   * duration (a ViewportAnimation driven by the animation's value).
   */
  app.anim.Animation createAnimation(double zoom, java.awt.geom.Point2D center, final long duration) {
    final ViewportAnimation zooming = new ViewportAnimation(graphView, zoom, center);
    return new app.anim.Animation() {
      public void initAnimation() {
        zooming.captureStart();
      }

      public void animate(double value) {
        zooming.interpolate(Math.min(1, value));
      }

      public void restore() {
        zooming.finish();
      }

      public long getDuration() {
        return duration;
      }
    };
  }
}
