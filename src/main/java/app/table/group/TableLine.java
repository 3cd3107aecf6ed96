/*
 * A column or row of a table realizer. A line may be split into sub-lines; its extent (width of a
 * column, height of a row) is then the sum of theirs. Lines lie side by side in list order, so
 * a line's offset from the table's border is the sum of the extents before it.
 */
package app.table.group;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

abstract class TableLine {
  static final Color SELECTED_FILL = new Color(0, 120, 215, 60);

  final GroupTree tree;
  TableLine parent;
  final List lines = new ArrayList();
  private final double size;
  private boolean selected;

  TableLine(GroupTree tree, TableLine parent, double size) {
    this.tree = tree;
    this.parent = parent;
    this.size = size;
  }

  /**
   * A new line of this kind.
   */
  abstract TableLine create(GroupTree tree, TableLine parent, double size);

  /**
   * The area of the line in the table drawn by the realizer.
   */
  abstract Rectangle2D area(GroupRealizer table);

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * Removes the line from the table; its sub-lines take its place.
   */
  public void release() {
    List siblings = siblings();
    int i = siblings.indexOf(this);
    if (i >= 0) {
      siblings.remove(i);
      siblings.addAll(i, lines);
      for (int k = 0; k < lines.size(); k++) {
        ((TableLine) lines.get(k)).parent = parent;
      }
      lines.clear();
      tree.update();
    }
  }

  TableLine add(double extent) {
    TableLine line = create(tree, this, extent);
    lines.add(line);
    tree.update();
    return line;
  }

  List siblings() {
    return parent != null ? parent.lines : this instanceof GroupNode ? tree.nodes : tree.items;
  }

  /**
   * The width of a column, the height of a row.
   */
  public double getExtent() {
    return extent();
  }

  double extent() {
    if (lines.isEmpty()) {
      return size;
    }
    double sum = 0;
    for (int i = 0; i < lines.size(); i++) {
      sum += ((TableLine) lines.get(i)).extent();
    }
    return sum;
  }

  double offset() {
    double o = parent == null ? 0 : parent.offset();
    List siblings = siblings();
    for (int i = 0; i < siblings.size() && siblings.get(i) != this; i++) {
      o += ((TableLine) siblings.get(i)).extent();
    }
    return o;
  }

  /**
   * Whether the line still belongs to its table.
   */
  boolean isAttached() {
    return siblings().contains(this) && (parent == null || parent.isAttached());
  }

  TableLine copy(GroupTree into, TableLine newParent) {
    TableLine copy = create(into, newParent, size);
    copy.selected = selected;
    for (int i = 0; i < lines.size(); i++) {
      copy.lines.add(((TableLine) lines.get(i)).copy(into, copy));
    }
    return copy;
  }

  /**
   * Draws the line's frame, filled when selected, and then its sub-lines.
   */
  void paint(Graphics2D g, GroupRealizer table) {
    Rectangle2D r = area(table);
    if (selected) {
      g.setColor(SELECTED_FILL);
      g.fill(r);
    }
    g.setColor(table.getLineColor());
    g.draw(r);
    for (int i = 0; i < lines.size(); i++) {
      ((TableLine) lines.get(i)).paint(g, table);
    }
  }
}
