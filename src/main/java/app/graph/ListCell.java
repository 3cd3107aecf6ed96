/*
 * One cell of an ItemList: the stored item and the links to its neighbours. A removed cell keeps
 * its links, so a cursor standing on it can still move on to the cells that follow.
 */
package app.graph;

public class ListCell {
  Object info;
  ListCell pred;
  ListCell succ;

  public ListCell(Object info) {
    this.info = info;
  }

  public Object getInfo() {
    return info;
  }

  public ListCell succ() {
    return succ;
  }

  public ListCell pred() {
    return pred;
  }

  /**
   * Places this cell between the two given cells (either may be null at a list end).
   */
  public void link(ListCell pred, ListCell succ) {
    this.pred = pred;
    this.succ = succ;
    if (pred != null) {
      pred.succ = this;
    }
    if (succ != null) {
      succ.pred = this;
    }
  }

  /**
   * Joins this cell's neighbours to each other; the cell keeps its own links.
   */
  public void unlink() {
    if (pred != null) {
      pred.succ = succ;
    }
    if (succ != null) {
      succ.pred = pred;
    }
  }
}
