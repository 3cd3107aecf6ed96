/*
 * A configuration component that brings a realizer in line with its configuration when the
 * configuration is applied.
 */
package app.table;

public interface ModelUpdater {
  void update(NodeRealizer realizer);
}
