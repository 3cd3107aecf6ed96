/*
 * Read access to values stored by key, such as a value per node or per edge.
 */
package app.base;

public interface DataMap {
  Object get(Object key);
}
