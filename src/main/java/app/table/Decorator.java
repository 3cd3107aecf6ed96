/*
 * A StyledItem handler that paints the background pass of a styled edge.
 */
package app.table;

import app.graph.Edge;
import java.awt.Graphics2D;

public interface Decorator {
  void paint(StyledItem item, ControlPointList bends, Edge edge, Graphics2D g);
}
