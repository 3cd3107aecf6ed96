/*
 * Keeps a view's zoom within a changing range: a new lower bound above the zoom raises it, a new
 * upper bound below it lowers it.
 */
package app.table;

import app.util.BoundsListener;

class DefaultBoundsListener implements BoundsListener {
  private final GraphViewport view;

  DefaultBoundsListener(GraphViewport view) {
    this.view = view;
  }

  public void onLowerBound(double value) {
    if (view.getZoom() < value) {
      view.setZoom(value);
      view.updateView();
    }
  }

  public void onUpperBound(double value) {
    if (view.getZoom() > value) {
      view.setZoom(value);
      view.updateView();
    }
  }
}
