/*
 * An item that carries its own selection flag.
 */
package app.table;

public interface Selectable {
  boolean isSelected();

  void setSelected(boolean selected);
}
