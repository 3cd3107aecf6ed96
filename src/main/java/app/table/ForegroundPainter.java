/*
 * A StyledItem handler that paints the foreground pass of a styled edge.
 */
package app.table;

import java.awt.Graphics2D;

public interface ForegroundPainter {
  void paint(StyledItem item, Graphics2D g);
}
