/*
 * A value per node, with int access for counters.
 */
package app.graph;

public interface NodeDataMap extends MutableDataMap {
  int getInt(Object node);

  void setInt(Object node, int value);
}
