/*
 * A column of a table realizer, possibly split into sub-columns.
 */
package app.table.group;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;

public class GroupNode extends TableLine {
  GroupNode(GroupTree tree, TableLine parent, double width) {
    super(tree, parent, width);
  }

  TableLine create(GroupTree tree, TableLine parent, double size) {
    return new GroupNode(tree, parent, size);
  }

  Rectangle2D area(GroupRealizer table) {
    return new Rectangle2D.Double(table.getX() + offset(), table.getY(), extent(), table.getHeight());
  }

  public int getChildCount() {
    return lines.size();
  }

  public GroupNode getChild(int index) {
    return (GroupNode) lines.get(index);
  }

  public Collection getChildren() {
    return new ArrayList(lines);
  }

  /**
   * Splits off a new sub-column of the given width at the end.
   */
  public GroupNode addChild(double width) {
    return (GroupNode) add(width);
  }
}
