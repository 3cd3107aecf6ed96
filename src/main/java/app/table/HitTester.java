/*
 * Tests whether a segment hits a realizer, filling result on success.
 */
package app.table;

import java.awt.geom.Point2D;

public interface HitTester {
   boolean hitTest(NodeRealizer realizer, double x1, double y1, double x2, double y2, Point2D result);
}
