/*
 * A row of a table realizer, possibly split into sub-rows.
 */
package app.table.group;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;

public class GroupItem extends TableLine {
  GroupItem(GroupTree tree, TableLine parent, double height) {
    super(tree, parent, height);
  }

  TableLine create(GroupTree tree, TableLine parent, double size) {
    return new GroupItem(tree, parent, size);
  }

  Rectangle2D area(GroupRealizer table) {
    return new Rectangle2D.Double(table.getX(), table.getY() + offset(), table.getWidth(), extent());
  }

  public int getSubItemCount() {
    return lines.size();
  }

  public GroupItem getSubItem(int index) {
    return (GroupItem) lines.get(index);
  }

  public Collection getSubItems() {
    return new ArrayList(lines);
  }

  /**
   * Splits off a new sub-row of the given height at the bottom.
   */
  public GroupItem addSubItem(double height) {
    return (GroupItem) add(height);
  }
}
