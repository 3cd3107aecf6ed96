/*
 * Something that can be selected.
 */
package app.table;

public interface SelectionSupport {
  boolean isSelected();

  void setSelected(boolean selected);
}
