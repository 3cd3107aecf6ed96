/*
 * A cursor over a sequence of items. It stands on one item at a time, or on none once it has
 * moved past either end, and can be moved forward, backward or back to either end.
 */
package app.base;

public interface ItemCursor {
  boolean ok();

  void next();

  void prev();

  Object current();

  int size();

  void toFirst();

  void toLast();
}
