/*
 * A StyledItem handler that adds the bounds of a styled edge to a rectangle.
 */
package app.table;

import app.graph.Edge;
import java.awt.geom.Rectangle2D;

public interface BoundsHandler {
  void expandBounds(StyledItem item, ControlPointList bends, Edge edge, Rectangle2D box);
}
