/*
 * A cursor over bends.
 */
package app.table;

import app.base.ItemCursor;

public interface BendCursor extends ItemCursor {
  ControlPoint bend();
}
