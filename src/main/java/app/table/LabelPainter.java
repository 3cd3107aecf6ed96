/*
 * A configuration component that paints a node realizer: paint draws the whole node, paintForeground
 * only what lies on top of it.
 */
package app.table;

import java.awt.Graphics2D;

public interface LabelPainter {
  void paint(NodeRealizer realizer, Graphics2D g);

  void paintForeground(NodeRealizer realizer, Graphics2D g);
}
