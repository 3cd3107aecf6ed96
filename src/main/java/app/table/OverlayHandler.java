/*
 * A StyledItem handler that paints the overlay of a styled edge.
 */
package app.table;

import app.graph.Edge;
import java.awt.Graphics2D;

public interface OverlayHandler {
  void paintOverlay(StyledItem item, ControlPointList bends, Edge edge, Graphics2D g);
}
