/*
 * A rubber-band mode: a left drag spans a box, drawn while it grows. On release the box goes to
 * selectionBoxAction (which selects the nodes and bends inside, after clearing the selection
 * unless Shift is down) and, in world coordinates as doubles, to the hook zoomArea; then the mode
 * finishes.
 */
package app.table;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class SelectionTool extends InputMode {
  private double startX;
  private double startY;
  private Rectangle2D.Double box;
  private final Drawable boxPainter = new Drawable() {
    public void paint(Graphics2D g) {
      g.setColor(Color.gray);
      g.setStroke(new BasicStroke((float) (1 / view.getZoom())));
      g.draw(box);
    }

    public Rectangle getBounds() {
      return box.getBounds();
    }
  };

  public void mousePressedLeft(double x, double y) {
    startX = x;
    startY = y;
    box = new Rectangle2D.Double(x, y, 0, 0);
    view.addDrawable(boxPainter);
  }

  public void mouseDraggedLeft(double x, double y) {
    if (box == null) return;
    box.setFrameFromDiagonal(startX, startY, x, y);
    view.updateView();
  }

  public void mouseReleasedLeft(double x, double y) {
    if (box == null) return;
    box.setFrameFromDiagonal(startX, startY, x, y);
    view.removeDrawable(boxPainter);
    Rectangle2D.Double area = box;
    box = null;
    boolean shift = lastReleaseEvent != null && lastReleaseEvent.isShiftDown();
    selectionBoxAction(area.getBounds(), shift);
    zoomArea(area, shift);
    view.updateView();
    finish();
  }

  protected void selectionBoxAction(Rectangle box, boolean shift) {
    Graph2D graph = getGraph();
    graph.firePreEvent();
    if (!shift) graph.deselectAll();
    graph.selectInBox(box.x, box.y, box.width, box.height);
    graph.firePostEvent();
  }

  /**
   * Receives every finished box; nothing happens here.
   */
  protected void zoomArea(Rectangle2D.Double box, boolean shift) {
  }
}
