/*
 * Declares a collection of Choice items with validity, reset and clear operations and
 * change-listener registration.
 */
package app.table;

import javax.swing.event.ChangeListener;

public interface Toggleable {
  boolean isEmpty();

  boolean add(Choice choice);

  boolean isValid();

  void reset();

  void remove(Choice choice);

  void clear();

  void addChangeListener(ChangeListener listener);

  void removeChangeListener(ChangeListener listener);
}
