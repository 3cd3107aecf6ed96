/*
 * A size calculator that does nothing and leaves the realizer's size as it was.
 */
package app.table;

import java.awt.Graphics2D;

class NullSizeCalculator implements SizeCalculator {
    public void paint(NodeRealizer realizer, Graphics2D g) {}
}
