/*
 * Paints a configurable node as a box in its fill and line colours with its line style, and its
 * labels on top. Nothing is drawn in front of the node.
 */
package app.hierarchy;

import app.table.LabelPainter;
import app.table.NodeRealizer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

public class DefaultLabelPainter implements LabelPainter {
  public void paint(NodeRealizer nr, Graphics2D g) {
    Rectangle2D box = new Rectangle2D.Double(nr.getX(), nr.getY(), nr.getWidth(), nr.getHeight());
    Color c = g.getColor();
    Stroke s = g.getStroke();
    if (nr.getFillColor() != null) {
      g.setColor(nr.getFillColor());
      g.fill(box);
    }
    if (nr.getLineColor() != null) {
      g.setColor(nr.getLineColor());
      if (nr.getLineStyle() != null) {
        g.setStroke(nr.getLineStyle());
      }
      g.draw(box);
    }
    g.setStroke(s);
    g.setColor(c);
    for (int i = 0; i < nr.labelCount(); i++) {
      nr.getLabel(i).paint(g);
    }
  }

  public void paintForeground(NodeRealizer nr, Graphics2D g) {
  }
}
