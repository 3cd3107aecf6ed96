/*
 * A StyledItem handler that tests a styled edge against a rectangle.
 */
package app.table;

import app.graph.Edge;
import java.awt.geom.Rectangle2D;

public interface Intersector {
  boolean intersects(StyledItem item, ControlPointList bends, Edge edge, Rectangle2D rect, boolean includeSegments);
}
