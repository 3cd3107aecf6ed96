/*
 * Paints an edge path, given its bends and its drawn line: whole (paintShape) or only the line
 * (paintConnectors).
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public interface EdgePathPainter {
  void paintShape(EdgePath edgePath, ControlPointList bends, GeneralPath path, Graphics2D g, boolean selected);

  void paintConnectors(EdgePath edgePath, ControlPointList bends, GeneralPath path, Graphics2D g, boolean selected);
}
