/*
 * Base of data maps that hold a boolean per key; get gives it as a Boolean.
 */
package app.util;

import app.base.DataMap;

public abstract class BoolDataAdapter implements DataMap {
  public abstract boolean getBool(Object key);

  public abstract void setBool(Object key, boolean value);

  public Object get(Object key) {
    return Boolean.valueOf(getBool(key));
  }
}
