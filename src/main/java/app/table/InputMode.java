/*
 * Base of the modes that handle the mouse on a GraphViewport. The view hands its mouse events to
 * the modes it holds; a mode keeps the last press, drag and release event and turns left-button
 * events into world-coordinate calls (mousePressedLeft and so on). A mode can hand the events over
 * to a child mode (setChild, optionally replaying the events that started it); the child gives
 * them back with reactivateParent, which finish calls when a gesture is done.
 */
package app.table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.SwingUtilities;

public class InputMode implements MouseListener, MouseMotionListener {
  protected GraphViewport view;
  protected MouseEvent lastPressEvent;
  protected MouseEvent lastDragEvent;
  protected MouseEvent lastReleaseEvent;
  private InputMode parent;
  private InputMode child;
  private boolean active;
  private boolean editing;
  private String modeName;

  public Graph2D getGraph() {
    return view.getGraph();
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public String getModeName() {
    return modeName;
  }

  public void setModeName(String modeName) {
    this.modeName = modeName;
  }

  public boolean isEditing() {
    return editing;
  }

  public void setEditing(boolean editing) {
    this.editing = editing;
  }

  public void mouseMoved(double x, double y) {
  }

  public void mousePressedLeft(double x, double y) {
  }

  public void mouseDraggedLeft(double x, double y) {
  }

  public void mouseReleasedLeft(double x, double y) {
  }

  public void mouseReleasedRight(double x, double y) {
  }

  public void mousePressed(MouseEvent e) {
    if (child != null) {
      child.mousePressed(e);
      return;
    }
    lastPressEvent = e;
    // a new gesture has no drag yet
    lastDragEvent = null;
    if (SwingUtilities.isLeftMouseButton(e)) mousePressedLeft(worldX(e), worldY(e));
  }

  public void mouseDragged(MouseEvent e) {
    if (child != null) {
      child.mouseDragged(e);
      return;
    }
    lastDragEvent = e;
    if (SwingUtilities.isLeftMouseButton(e)) mouseDraggedLeft(worldX(e), worldY(e));
  }

  public void mouseReleased(MouseEvent e) {
    if (child != null) {
      child.mouseReleased(e);
      return;
    }
    lastReleaseEvent = e;
    if (SwingUtilities.isLeftMouseButton(e)) {
      mouseReleasedLeft(worldX(e), worldY(e));
    } else if (SwingUtilities.isRightMouseButton(e)) {
      mouseReleasedRight(worldX(e), worldY(e));
    }
  }

  public void mouseMoved(MouseEvent e) {
    if (child != null) {
      child.mouseMoved(e);
      return;
    }
    mouseMoved(worldX(e), worldY(e));
  }

  public void mouseClicked(MouseEvent e) {
    if (child != null) child.mouseClicked(e);
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  private double worldX(MouseEvent e) {
    return view.toWorldX(e.getX());
  }

  private double worldY(MouseEvent e) {
    return view.toWorldY(e.getY());
  }

  /**
   * All items at the event's point, after postProcessHits.
   */
  public HitList hitTest(MouseEvent e) {
    return hitAt(worldX(e), worldY(e));
  }

  public HitList hitAt(double x, double y) {
    HitList hits = view.findHits(x, y, -1, false);
    postProcessHits(hits);
    return hits;
  }

  /**
   * Lets a mode change the hits it works with; nothing by default.
   */
  protected void postProcessHits(HitList hits) {
  }

  /**
   * Hands the events to the child, which works on this mode's view, and replays the given events
   * (null ones are skipped) to it.
   */
  public void setChild(InputMode child, MouseEvent press, MouseEvent drag, MouseEvent release) {
    this.child = child;
    child.parent = this;
    child.view = view;
    child.setActive(true);
    if (press != null) child.mousePressed(press);
    if (drag != null) child.mouseDragged(drag);
    if (release != null) child.mouseReleased(release);
  }

  /**
   * Gives the events back to the parent mode; nothing happens for a mode without a parent.
   */
  public void reactivateParent() {
    if (parent != null) {
      parent.child = null;
      parent = null;
      setActive(false);
    }
  }

  public void finish() {
    reactivateParent();
  }

  /**
   * The world x put on the nearest grid line while the view is in grid mode (halves round up),
   * else x itself.
   */
  protected double adjustX(double x) {
    return view != null && view.isGridMode() ? Math.floor(x / view.getGridResolution() + 0.5) * view.getGridResolution() : x;
  }

  /**
   * The same for y: the grid has one resolution for both axes.
   */
  protected double adjustY(double y) {
    return adjustX(y);
  }

  /**
   * Whether the event asks for a mode's alternate behaviour: Shift is down.
   */
  protected boolean isAlternateEvent(MouseEvent e) {
    return e != null && e.isShiftDown();
  }
}
