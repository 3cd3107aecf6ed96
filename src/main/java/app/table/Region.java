/*
 * The part of a graph that is being painted: its bounds and, unless the mode is 0 (bounds only),
 * the drawn lines of the edges in it, so that an edge painter can see the lines around the one it
 * paints (DefaultGraphPainter.findRegion).
 */
package app.table;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Region {
  private final int mode;
  private final Rectangle2D bounds = new Rectangle2D.Double(0, 0, -1, -1);
  private final List shapes = new ArrayList();

  public Region(int mode) {
    this.mode = mode;
  }

  public int getMode() {
    return mode;
  }

  /**
   * Empties the region: no bounds, no lines.
   */
  public void clear() {
    bounds.setRect(0, 0, -1, -1);
    shapes.clear();
  }

  public void setBounds(double minX, double minY, double maxX, double maxY) {
    bounds.setRect(minX, minY, maxX - minX, maxY - minY);
  }

  public Rectangle2D getBounds() {
    return (Rectangle2D) bounds.clone();
  }

  void add(Shape shape) {
    shapes.add(shape);
  }

  /**
   * The lines added since the last clear, in order.
   */
  public List getShapes() {
    return Collections.unmodifiableList(shapes);
  }
}
