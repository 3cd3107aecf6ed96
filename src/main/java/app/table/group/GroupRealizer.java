/*
 * A node realizer drawn as a table: columns side by side across its width and rows stacked down
 * its height, each of which may be split further (see GroupTree). Its size follows the lines.
 */
package app.table.group;

import app.table.NodeRealizer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class GroupRealizer extends NodeRealizer {
  private final GroupTree tree = new GroupTree(this);

  /**
   * A table of one column and one row filling the default box.
   */
  public GroupRealizer() {
    addLines();
  }

  /**
   * A copy of the realizer; the lines of a table are copied too.
   */
  public GroupRealizer(NodeRealizer r) {
    super(r);
    if (r instanceof GroupRealizer) {
      GroupTree other = ((GroupRealizer) r).tree;
      copyLines(other.nodes, tree.nodes);
      copyLines(other.items, tree.items);
      tree.update();
    } else {
      addLines();
    }
  }

  private void addLines() {
    double h = height;
    tree.addNode(width);
    tree.addItem(h);
  }

  private void copyLines(List from, List into) {
    for (int i = 0; i < from.size(); i++) {
      into.add(((TableLine) from.get(i)).copy(tree, null));
    }
  }

  public NodeRealizer createCopy(NodeRealizer r) {
    return new GroupRealizer(r);
  }

  public GroupTree getGroupTree() {
    return tree;
  }

  protected void paintNode(Graphics2D g) {
    Color c = g.getColor();
    Rectangle2D box = new Rectangle2D.Double(x, y, width, height);
    if (getFillColor() != null) {
      g.setColor(getFillColor());
      g.fill(box);
    }
    for (int i = 0; i < tree.nodes.size(); i++) {
      ((TableLine) tree.nodes.get(i)).paint(g, this);
    }
    for (int i = 0; i < tree.items.size(); i++) {
      ((TableLine) tree.items.get(i)).paint(g, this);
    }
    g.setColor(getLineColor());
    g.draw(box);
    g.setColor(c);
  }
}
