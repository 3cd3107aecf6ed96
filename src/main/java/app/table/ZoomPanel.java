/*
 * A panel that shows its content at a zoom level.
 */
package app.table;

import javax.swing.JPanel;

public class ZoomPanel extends JPanel {
  private int zoomLevel = 1;

  public int getZoomLevel() {
    return zoomLevel;
  }

  public void setZoomLevel(int zoomLevel) {
    this.zoomLevel = zoomLevel;
    repaint();
  }
}
