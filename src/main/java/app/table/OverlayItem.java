/*
 * Draws an editor component at its place in the world: the component, laid out at its own
 * origin, is painted through the given transform, as long as it sits in the view's editor pane.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import javax.swing.JComponent;

class OverlayItem implements Drawable {
  private final GraphViewport view;
  private final JComponent component;
  private final AffineTransform transform;

  OverlayItem(GraphViewport view, JComponent component, AffineTransform transform) {
    this.view = view;
    this.component = component;
    this.transform = transform;
  }

  public void paint(Graphics2D g) {
    if (component.getParent() != view.getEditorPane()) return;
    Graphics2D gfx = (Graphics2D) g.create();
    gfx.transform(transform);
    component.paint(gfx);
    gfx.dispose();
  }

  public Rectangle getBounds() {
    return transform.createTransformedShape(new Rectangle(0, 0, component.getWidth(), component.getHeight())).getBounds();
  }
}
