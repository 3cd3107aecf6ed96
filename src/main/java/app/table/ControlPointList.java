/*
 * The ordered bends of an edge path.
 */
package app.table;

import app.base.ItemList;

public class ControlPointList extends ItemList {
  public ControlPointList() {
  }

  public BendCursor bends() {
    return new Bends(this);
  }

  /**
   * A cursor over a list of bends.
   */
  static class Bends extends ItemList.Cursor implements BendCursor {
    Bends(ItemList list) {
      super(list);
    }

    public ControlPoint bend() {
      return (ControlPoint) current();
    }
  }
}
