/*
 * A StyledItem handler that paints a styled edge selected or focused; simple asks for a cheap
 * look.
 */
package app.table;

import app.graph.Edge;
import java.awt.Graphics2D;

public interface StyleRenderer {
  void paintSelected(StyledItem item, ControlPointList bends, Edge edge, Graphics2D g, boolean simple);

  void paintFocus(StyledItem item, ControlPointList bends, Edge edge, Graphics2D g, boolean simple);
}
