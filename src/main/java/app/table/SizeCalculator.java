/*
 * Works out the size of a node realizer, for example from its content.
 */
package app.table;

import java.awt.Graphics2D;

public interface SizeCalculator {
  void calculateSize(NodeRealizer realizer, Graphics2D g);
}
