/*
 * Factories of simple data providers.
 */
package app.util;

import app.base.DataMap;

public final class DataProviders {
  private DataProviders() {
  }

  /**
   * A provider that gives the same value for every key.
   */
  public static DataMap constant(final Object value) {
    return new DataMap() {
      public Object get(Object key) {
        return value;
      }
    };
  }
}
