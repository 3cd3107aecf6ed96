/*
 * The label model that places a node label at a row of a table realizer.
 */
package app.table.group;

import java.util.List;

public class GroupItemLocator extends LineLocator {
  public GroupItemLocator(double offset) {
    super(offset);
  }

  List lines(GroupTree tree) {
    return tree.items;
  }

  /**
   * The parameter for a label at the row: inside the table or beside it, at the horizontal
   * position (0 left, 1 right).
   */
  public static Object createParameter(GroupItem row, boolean inside, double horizontalPosition) {
    return new Param(row, inside, horizontalPosition);
  }

  /**
   * The row of the table that the label parameter names, or null.
   */
  public static GroupItem find(GroupRealizer table, Object key) {
    return (GroupItem) find(table, key, GroupItem.class);
  }
}
