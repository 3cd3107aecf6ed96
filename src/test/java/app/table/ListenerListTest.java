/*
 * Tests ListenerList, which passes a PropertyChangeEvent to its entries in the order they were
 * added, and SingleValueIterator, which yields exactly one value.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class ListenerListTest {
  @Test
  void forwardsEachEventToEveryListenerInOrder() {
    List<String> seen = new ArrayList<>();
    ListenerList list = new ListenerList();
    list.add((java.beans.PropertyChangeListener) e -> seen.add("a" + e.getNewValue()));
    list.add((java.beans.PropertyChangeListener) e -> seen.add("b" + e.getNewValue()));
    list.propertyChange(new PropertyChangeEvent(this, "p", 0, 1));
    assertEquals(List.of("a1", "b1"), seen);
    // Entries are cast to PropertyChangeListener when an event arrives, so a string entry makes
    // the dispatch throw ClassCastException.
    list.add("not a listener");
    assertThrows(ClassCastException.class, () -> list.propertyChange(new PropertyChangeEvent(this, "p", 1, 2)));
  }

  @Test
  void singleValueIteratorGivesOneValueThenEnds() {
    // Even a null value counts as the one value: hasNext stays true until it has been returned.
    Iterator it = new SingleValueIterator(null);
    assertTrue(it.hasNext());
    assertNull(it.next());
    assertFalse(it.hasNext());
    assertThrows(NoSuchElementException.class, it::next);
    assertThrows(UnsupportedOperationException.class, it::remove);
  }
}
