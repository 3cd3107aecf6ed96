/*
 * A node configuration component that works on a node realizer with the graphics at hand:
 * drawing resize handles (ResizeHandles), or working out the size from the content
 * (GenericNodeRealizer runs it once after invalidateBounds).
 */
package app.table;

import java.awt.Graphics2D;

public interface SizeCalculator {
  void paint(NodeRealizer realizer, Graphics2D g);
}
