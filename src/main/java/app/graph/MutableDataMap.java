/*
 * A DataMap whose values can be set.
 */
package app.graph;

import app.base.DataMap;

public interface MutableDataMap extends DataMap {
  void set(Object key, Object value);
}
