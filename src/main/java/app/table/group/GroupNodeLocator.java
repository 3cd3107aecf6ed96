/*
 * The label model that places a node label at a column of a table realizer.
 */
package app.table.group;

import java.util.List;

public class GroupNodeLocator extends LineLocator {
  public GroupNodeLocator(double offset) {
    super(offset);
  }

  List lines(GroupTree tree) {
    return tree.nodes;
  }

  /**
   * The parameter for a label at the column: inside the table or beside it, at the vertical
   * position (0 top, 1 bottom).
   */
  public static Object createParameter(GroupNode column, boolean inside, double verticalPosition) {
    return new Param(column, inside, verticalPosition);
  }

  /**
   * The column of the table that the label parameter names, or null.
   */
  public static GroupNode find(GroupRealizer table, Object key) {
    return (GroupNode) find(table, key, GroupNode.class);
  }
}
