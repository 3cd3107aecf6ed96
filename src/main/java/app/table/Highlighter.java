/*
 * The child mode of an in-place edit: it passes the view's mouse events on to the editor
 * component, which is drawn at a world position given by a transform. The event point is taken
 * into world coordinates and back through the transform into the component, and the event goes to
 * the deepest component there (to the editor component itself when the point is outside it). The
 * view is redrawn after each event.
 */
package app.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class Highlighter extends InputMode {
  private JComponent target;
  private AffineTransform transform;

  void setTarget(JComponent target, AffineTransform transform) {
    this.target = target;
    this.transform = transform;
  }

  /**
   * Drops the target and gives the events back to the parent.
   */
  void dispose() {
    target = null;
    reactivateParent();
  }

  public void mouseClicked(MouseEvent e) {
    redispatch(e);
  }

  public void mousePressed(MouseEvent e) {
    redispatch(e);
  }

  public void mouseReleased(MouseEvent e) {
    redispatch(e);
  }

  public void mouseDragged(MouseEvent e) {
    redispatch(e);
  }

  public void mouseMoved(MouseEvent e) {
    redispatch(e);
  }

  private void redispatch(MouseEvent e) {
    if (target == null) return;
    Point2D p;
    try {
      p = transform.inverseTransform(new Point2D.Double(view.toWorldX(e.getX()), view.toWorldY(e.getY())), null);
    } catch (NoninvertibleTransformException ex) {
      return;
    }
    int x = (int) Math.floor(p.getX());
    int y = (int) Math.floor(p.getY());
    Component c = SwingUtilities.getDeepestComponentAt(target, x, y);
    if (c == null) c = target;
    Point q = SwingUtilities.convertPoint(target, x, y, c);
    c.dispatchEvent(new MouseEvent(c, e.getID(), e.getWhen(), e.getModifiersEx(), q.x, q.y,
        e.getClickCount(), e.isPopupTrigger(), e.getButton()));
    view.updateView();
  }
}
