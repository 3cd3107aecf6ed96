/*
 * A StyledItem handler that is told when a styled edge gets a new context, is made as a copy, or
 * its route changes.
 */
package app.table;

public interface PathChangeHandler {
  void contextChanged(StyledItem item);

  void copied(StyledItem item);

  void pathChanged(StyledItem item);
}
