/*
 * A StyledItem handler that paints the labels of a styled edge, in front of the line or behind it.
 */
package app.table;

import app.graph.Edge;
import java.awt.Graphics2D;

public interface EdgeLabelPainter {
  void paintLabels(StyledItem item, ControlPointList bends, Edge edge, Graphics2D g, boolean front);
}
