/*
 * The navigation component whose view the zoom actions act on, with the zoom range they keep to.
 */
package app.table;

import javax.swing.JComponent;

public class FitContentHost extends JComponent {
  final GraphViewport view;
  private final double minZoom;
  private final double maxZoom;

  public FitContentHost(GraphViewport view, double minZoom, double maxZoom) {
    this.view = view;
    this.minZoom = minZoom;
    this.maxZoom = maxZoom;
  }

  public double getMinZoom() {
    return minZoom;
  }

  public double getMaxZoom() {
    return maxZoom;
  }
}
