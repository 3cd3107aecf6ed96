/*
 * Stands in for an edge label while SvgGroupPainter paints the edge (group mode 3). It carries the
 * label's text and placement type; painting it paints the original label into an SVG group of its
 * own that is appended to the edge's group and then gets the edge label style.
 */
package app.svg.writer;

import app.table.EdgeLabel;

import java.awt.Graphics2D;

import org.w3c.dom.Element;

class EdgeLabelProxy extends EdgeLabel {
  private final TextItem item;

  EdgeLabelProxy(TextItem item, String text, byte type, Object unused) {
    this.item = item;
    setText(text);
    setModel(type);
  }

  public void paint(Graphics2D g) {
    SvgGroupPainter owner = TextItem.getOwner(item);
    Element element = TextItem.getElement(item);
    EdgeLabel original = TextItem.getSource(item);
    Element group = owner.createElement("g");
    element.appendChild(group);
    owner.setTopGroup(group);
    try {
      original.paint(g);
    } finally {
      owner.setTopGroup(element);
      owner.applyEdgeLabelStyle(original, group);
    }
  }
}
