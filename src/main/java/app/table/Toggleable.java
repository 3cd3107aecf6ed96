/*
 * Declares a collection of Choice items with validity, reset and clear operations and
 * change-listener registration.
 */
package app.table;

import javax.swing.event.ChangeListener;

public interface Toggleable {
  boolean isEmpty();

  boolean add(Choice var1);

  boolean isValid();

  void reset();

  void remove(Choice var1);

  void clear();

  void addChangeListener(ChangeListener var1);

  void removeChangeListener(ChangeListener var1);
}
