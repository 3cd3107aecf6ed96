/*
 * A doubly linked list of items made of ListCells. It is a Collection, hands out cursors that stay
 * usable when the item they stand on is removed, and gives direct access to its cells.
 */
package app.base;

import app.graph.EdgeCursor;
import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node2;
import app.graph.NodeCursor;
import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ItemList extends AbstractCollection {
  private ListCell head;
  private ListCell tail;
  private int count;

  public ItemList() {
  }

  /**
   * Appends the items from the cursor's current position to its end.
   */
  public ItemList(ItemCursor cursor) {
    for (; cursor.ok(); cursor.next()) {
      append(cursor.current());
    }
  }

  public ListCell append(Object item) {
    return insertBefore(item, null);
  }

  public boolean add(Object item) {
    append(item);
    return true;
  }

  /**
   * Inserts the item before the given cell, or at the end when the cell is null.
   */
  public ListCell insertBefore(Object item, ListCell ref) {
    ListCell cell = new ListCell(item);
    ListCell pred = ref == null ? tail : ref.pred();
    cell.link(pred, ref);
    if (pred == null) {
      head = cell;
    }
    if (ref == null) {
      tail = cell;
    }
    count++;
    return cell;
  }

  /**
   * Inserts the item after the given cell, or at the front when the cell is null.
   */
  public ListCell insertAfter(Object item, ListCell ref) {
    return insertBefore(item, ref == null ? head : ref.succ());
  }

  public Object removeCell(ListCell cell) {
    if (cell == head) {
      head = cell.succ();
    }
    if (cell == tail) {
      tail = cell.pred();
    }
    cell.unlink();
    count--;
    return cell.getInfo();
  }

  public boolean remove(Object item) {
    ListCell cell = findCell(item);
    if (cell == null) {
      return false;
    }
    removeCell(cell);
    return true;
  }

  public ListCell findCell(Object item) {
    for (ListCell c = head; c != null; c = c.succ()) {
      if (item == null ? c.getInfo() == null : item.equals(c.getInfo())) {
        return c;
      }
    }
    return null;
  }

  public Object elementAt(int index) {
    ListCell c = head;
    for (int i = 0; i < index && c != null; i++) {
      c = c.succ();
    }
    if (c == null || index < 0) {
      throw new IndexOutOfBoundsException(String.valueOf(index));
    }
    return c.getInfo();
  }

  public ListCell firstCell() {
    return head;
  }

  public ListCell lastCell() {
    return tail;
  }

  public Object first() {
    return head == null ? null : head.getInfo();
  }

  public Object last() {
    return tail == null ? null : tail.getInfo();
  }

  public int size() {
    return count;
  }

  public void clear() {
    head = tail = null;
    count = 0;
  }

  public Iterator iterator() {
    return new Iterator() {
      private ListCell next = head;
      private ListCell last;

      public boolean hasNext() {
        return next != null;
      }

      public Object next() {
        if (next == null) {
          throw new NoSuchElementException();
        }
        last = next;
        next = next.succ();
        return last.getInfo();
      }

      public void remove() {
        if (last == null) {
          throw new IllegalStateException();
        }
        removeCell(last);
        last = null;
      }
    };
  }

  public ItemCursor cursor() {
    return new Cursor(this);
  }

  /**
   * A cursor over the cells of a list; it serves as node and edge cursor too.
   */
  public static class Cursor implements NodeCursor, EdgeCursor {
    private final ItemList list;
    private ListCell cell;

    public Cursor(ItemList list) {
      this.list = list;
      this.cell = list.head;
    }

    public boolean ok() {
      return cell != null;
    }

    public void next() {
      if (cell != null) {
        cell = cell.succ();
      }
    }

    public void prev() {
      if (cell != null) {
        cell = cell.pred();
      }
    }

    public Object current() {
      return cell == null ? null : cell.getInfo();
    }

    public Node2 node() {
      return (Node2) current();
    }

    public Edge edge() {
      return (Edge) current();
    }

    public int size() {
      return list.count;
    }

    public void toFirst() {
      cell = list.head;
    }

    public void toLast() {
      cell = list.tail;
    }
  }
}
