/*
 * Tells whether a point hits a label item.
 */
package app.table;

public interface ItemHitTester {
  boolean containsPoint(LabelItem item, double x, double y);
}
