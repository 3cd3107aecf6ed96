/*
 * Base of node realizers drawn as a box: filled with the fill colour and outlined in the line
 * colour. It adds box tests and writing the realizer's box, colours and label texts to an object
 * stream, which subclasses extend with their own data.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class AbstractNodeRealizer extends NodeRealizer {
  public AbstractNodeRealizer() {
  }

  public AbstractNodeRealizer(NodeRealizer r) {
    super(r);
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

  /**
   * Whether the box meets the given rectangle.
   */
  public boolean intersects(double rx, double ry, double rw, double rh) {
    return getBounds().intersects(rx, ry, rw, rh);
  }

  /**
   * Like findIntersection, but with the box instead of the shape of the node.
   */
  public boolean findBoundsIntersection(double x1, double y1, double x2, double y2, Point2D result) {
    Rectangle2D box = getBounds();
    boolean in = box.contains(x1, y1);
    if (in == box.contains(x2, y2)) {
      return false;
    }
    double lo = 0;
    double hi = 1;
    for (int i = 0; i < 40; i++) {
      double mid = (lo + hi) / 2;
      if (box.contains(x1 + mid * (x2 - x1), y1 + mid * (y2 - y1)) == in) {
        lo = mid;
      } else {
        hi = mid;
      }
    }
    result.setLocation(x1 + lo * (x2 - x1), y1 + lo * (y2 - y1));
    return true;
  }

  public void writeData(ObjectOutputStream out) throws IOException {
    out.writeDouble(x);
    out.writeDouble(y);
    out.writeDouble(width);
    out.writeDouble(height);
    out.writeObject(getFillColor());
    out.writeObject(getLineColor());
    out.writeInt(labelCount());
    for (int i = 0; i < labelCount(); i++) {
      out.writeUTF(getLabel(i).getText());
    }
  }

  /**
   * Reads what writeData wrote; label texts go into the existing labels, new labels are added
   * for the rest.
   */
  public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
    setFrame(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
    setFillColor((Color) in.readObject());
    setLineColor((Color) in.readObject());
    int n = in.readInt();
    for (int i = 0; i < n; i++) {
      if (i == labelCount()) {
        addLabel(createNodeLabel());
      }
      getLabel(i).setText(in.readUTF());
    }
  }
}
