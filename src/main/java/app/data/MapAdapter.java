/*
 * Base of read-only data maps that compute their values; getBool reads a Boolean value.
 */
package app.data;

import app.base.DataMap;

public abstract class MapAdapter implements DataMap {
  public boolean getBool(Object key) {
    return Boolean.TRUE.equals(get(key));
  }
}
