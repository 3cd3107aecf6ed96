/*
 * Excludes the elements of a graph that are marked in the graph's data provider under the
 * filter's key: an element is excluded when that provider gives Boolean.TRUE for it.
 */
package app.table;

import app.base.DataMap;

class ElementFilter {
  private final Object key;

  ElementFilter(Object key) {
    this.key = key;
  }

  static boolean isExcluded(ElementFilter filter, Object element, Graph2D graph) {
    DataMap marks = graph.getDataProvider(filter.key);
    return marks != null && Boolean.TRUE.equals(marks.get(element));
  }
}
