/*
 * A StyledItem handler that gives the side code of end as seen from start (see EdgePath.sideOf).
 */
package app.table;

import app.graph.Edge;
import java.awt.geom.Point2D;

public interface PointLocator {
  byte sideOf(StyledItem item, ControlPointList bends, Edge edge, Point2D start, Point2D end);
}
