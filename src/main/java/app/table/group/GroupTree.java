/*
 * The columns (group nodes) and rows (group items) of a table realizer. A table keeps at least
 * one of each; its realizer is as wide as its columns and as high as its rows.
 */
package app.table.group;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupTree {
  private final GroupRealizer owner;
  final List nodes = new ArrayList();
  final List items = new ArrayList();

  GroupTree(GroupRealizer owner) {
    this.owner = owner;
  }

  public int getNodeCount() {
    return nodes.size();
  }

  public GroupNode getNode(int index) {
    return (GroupNode) nodes.get(index);
  }

  public Collection getNodes() {
    return new ArrayList(nodes);
  }

  public int getItemCount() {
    return items.size();
  }

  public GroupItem getItem(int index) {
    return (GroupItem) items.get(index);
  }

  public Collection getItems() {
    return new ArrayList(items);
  }

  /**
   * Adds a column of the given width at the right.
   */
  public GroupNode addNode(double width) {
    GroupNode node = new GroupNode(this, null, width);
    nodes.add(node);
    update();
    return node;
  }

  /**
   * Adds a row of the given height at the bottom.
   */
  public GroupItem addItem(double height) {
    GroupItem item = new GroupItem(this, null, height);
    items.add(item);
    update();
    return item;
  }

  /**
   * Sizes the realizer to the lines; its upper-left corner stays.
   */
  void update() {
    owner.setSize(sum(nodes), sum(items));
  }

  private static double sum(List lines) {
    double sum = 0;
    for (int i = 0; i < lines.size(); i++) {
      sum += ((TableLine) lines.get(i)).extent();
    }
    return sum;
  }
}
