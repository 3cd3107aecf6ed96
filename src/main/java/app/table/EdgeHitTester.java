/*
 * A StyledItem handler that hit-tests a styled edge: whether a point hits it and which segment (see
 * EdgePath.segmentIndexAt).
 */
package app.table;

import app.graph.Edge;

public interface EdgeHitTester {
  boolean containsPoint(StyledItem item, ControlPointList bends, Edge edge, double x, double y);

  int locatePoint(StyledItem item, ControlPointList bends, Edge edge, double x, double y);
}
