/*
 * A node realizer drawn as a rectangle: filled with the fill colour and outlined in the line
 * colour.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class DefaultNodeRealizer extends NodeRealizer {
  public DefaultNodeRealizer() {
  }

  public DefaultNodeRealizer(NodeRealizer r) {
    super(r);
  }

  public NodeRealizer createCopy(NodeRealizer r) {
    return new DefaultNodeRealizer(r);
  }

  protected void paintNode(Graphics2D g) {
    Rectangle2D rect = new Rectangle2D.Double(x, y, width, height);
    Color c = g.getColor();
    if (getFillColor() != null) {
      g.setColor(getFillColor());
      g.fill(rect);
    }
    if (getLineColor() != null) {
      g.setColor(getLineColor());
      g.draw(rect);
    }
    g.setColor(c);
  }
}
