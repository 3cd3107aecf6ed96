/*
 * A configuration component that finds the handle of a node realizer under a point (a registry
 * key): it returns the handle's id, or a number past the last id when none is there.
 */
package app.table;

public interface PortLocator {
  byte handleAt(NodeRealizer realizer, double x, double y);
}
