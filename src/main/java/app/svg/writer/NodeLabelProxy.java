/*
 * Stands in for a node label while SvgGroupPainter paints the node (group mode 3). It carries the
 * label's text and placement type; painting it paints the original label, with its owner intact,
 * into an SVG group of its own that is appended to the node's group and then gets the label style.
 */
package app.svg.writer;

import app.table.NodeLabel;

import java.awt.Graphics2D;

import org.w3c.dom.Element;

class NodeLabelProxy extends NodeLabel {
  private final ElementItem item;

  NodeLabelProxy(ElementItem item, String text, byte type, Object unused) {
    this.item = item;
    setText(text);
    setModel(type);
  }

  public void paint(Graphics2D g) {
    SvgGroupPainter owner = ElementItem.getOwner(item);
    Element element = ElementItem.getElement(item);
    NodeLabel original = ElementItem.getItem(item);
    Element group = owner.createElement("g");
    element.appendChild(group);
    owner.setTopGroup(group);
    try {
      original.paint(g);
    } finally {
      owner.setTopGroup(element);
      owner.applyNodeLabelStyle(original, group);
    }
  }
}
