/*
 * A configuration component that decides whether a point hits a node realizer.
 */
package app.table;

public interface ContainsTest {
  boolean isHit(NodeRealizer realizer, double x, double y);
}
