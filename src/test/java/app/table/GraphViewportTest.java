/*
 * Tests GraphViewport on a 200×100 view of two 40×20 nodes centered at (50, 50) and (250, 50) and
 * joined by an edge. The tests check how the center and zoom map view pixels to world coordinates,
 * which property events fire and in what order, fitting to content or to a rectangle, hit testing
 * by kind mask, wheel scrolling and zooming, painting through the world transform, and an animated
 * zoom that disables the view until it finishes.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Edge;
import app.graph.Node2;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class GraphViewportTest {
  Graph2D g = new Graph2D();
  Node2 a = g.createNode(50, 50, 40, 20, "a");
  Node2 b = g.createNode(250, 50, 40, 20, "b");
  Edge e = g.createEdge(a, b);
  GraphViewport view = new GraphViewport(g);

  GraphViewportTest() {
    view.setSize(200, 100);
  }

  @Test
  void zoomCenterCoordinatesAndEvents() {
    List<String> events = new ArrayList<>();
    view.addPropertyChangeListener(ev -> events.add(ev.getPropertyName()));
    // At zoom 1 the view's left edge lies half the width from the center: 110 − 200/2 = 10.
    view.setCenter(110, 50);
    assertEquals(10, view.toWorldX(0), 1e-9);
    // Zooming keeps the center fixed, so the left edge becomes 110 − 100/2 = 60, and view y 100
    // maps to 50 + 50/2 = 75.
    view.setZoom(2);
    assertEquals(new Point2D.Double(110, 50), view.getCenter());
    assertEquals(60, view.toWorldX(0), 1e-9);
    assertEquals(75, view.toWorldY(100), 1e-9);
    view.setSize(300, 100);
    Graph2D other = new Graph2D();
    view.setGraph(other);
    // One event per call, in call order: center, zoom, size, then graph.
    assertEquals(List.of("ViewPoint", "Zoom", "Bounds", "Graph2D"), events);
    // the view is registered with the graph it shows
    assertFalse(g.getModeCursor().ok());
    // Switching graphs moves the registration, so the old graph's cursor is empty and the new one
    // yields the view.
    assertSame(view, other.getModeCursor().current());
  }

  @Test
  void fitContentAndZoomToArea() {
    // A 10-pixel margin on each side leaves 180×80 for the box, and the smaller ratio wins so the
    // whole box fits.
    view.fitContent(false);
    Rectangle box = g.getBoundingBox();
    assertEquals(Math.min(180.0 / box.width, 80.0 / box.height), view.getZoom(), 1e-9);
    assertEquals(box.getCenterX(), view.getCenter().getX(), 1e-9);
    // No margin here: min(200/40, 100/10) = 5, and the center becomes the rectangle's center (30,
    // 15).
    view.fitRectangle(new java.awt.geom.Rectangle2D.Double(10, 10, 40, 10));
    assertEquals(5, view.getZoom(), 1e-9);
    assertEquals(new Point2D.Double(30, 15), view.getCenter());
  }

  @Test
  void hitsByKindAndViewLookup() {
    // Mask 1 hits node a at its center; mask 2 alone ignores it, yet at (150, 50) along the edge
    // finds e, which masks 1 and 0x10 miss; 0x10 at the node returns its label.
    assertSame(a, view.findHits(50, 50, 1, false).getHitNode());
    assertNull(view.findHits(50, 50, 2, false).getHitNode());
    assertSame(e, view.findHits(150, 50, 2, false).getHitEdge());
    assertNull(view.findHits(150, 50, 1 | 0x10, false).items().current());
    assertTrue(view.findHits(50, 50, 0x10, false).items().current() instanceof NodeLabel);
    JPanel inner = new JPanel();
    view.add(inner);
    JPopupMenu menu = new JPopupMenu();
    menu.setInvoker(inner);
    // forSource follows the popup's invoker and its parents up to the enclosing view, and any
    // non-component gives null.
    assertSame(view, GraphViewport.forSource(menu));
    assertNull(GraphViewport.forSource("no component"));
  }

  @Test
  void wheelScrollsOrZooms() {
    view.setCenter(100, 50);
    // Starting from top y 0, three units scroll the view down to 48.
    view.handleWheel(3, false, false, true, false);
    assertEquals(48, view.toWorldY(0), 1e-9);
    view.handleWheel(-1, true, false, false, true);
    assertEquals(148, view.toWorldY(0), 1e-9);
    // With the modifier flag set, the wheel zooms instead of scrolling: amount −2 takes zoom from
    // 1 to 1.21.
    view.handleWheel(-2, false, true, true, true);
    assertEquals(1.21, view.getZoom(), 1e-9);
  }

  @Test
  void paintsGraphAndDrawablesInViewCoordinates() {
    view.setZoom(0.5);
    // World x maps to (x − 100) × 0.5 + 100 and y to (y − 50) × 0.5 + 50, which is the basis for
    // the pixel checks below.
    view.setCenter(100, 50);
    List<Rectangle> clips = new ArrayList<>();
    view.addDrawable(new Drawable() {
      public void paint(Graphics2D gfx) {
        clips.add(gfx.getClipBounds());
      }

      public Rectangle getBounds() {
        return null;
      }
    });
    BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
    Graphics2D gfx = img.createGraphics();
    gfx.setClip(0, 0, 200, 100);
    view.paint(gfx);
    // node a (30..70, 40..60) lands at view (65..85, 45..55); the drawable sees the world clip
    assertNotEquals(0xffffff, img.getRGB(75, 50) & 0xffffff);
    assertEquals(0xffffff, img.getRGB(75, 30) & 0xffffff);
    // The view clip 0..200 × 0..100 maps back to world x −100..300 and y −50..150.
    assertEquals(new Rectangle(-100, -50, 400, 200), clips.get(0));
  }

  @Test
  void animatedZoomRunsInFiveHundredMillisAndKeepsTheViewBusy() throws Exception {
    ViewportAnimation anim = new ViewportAnimation(view, 3, new Point2D.Double(40, 20));
    view.setCenter(0, 0);
    anim.captureStart();
    // Linear blend at a quarter of the way: zoom 1 + (3 − 1) × 0.25 = 1.5, and center 0.25 × (40,
    // 20) = (10, 5).
    anim.interpolate(0.25);
    assertEquals(1.5, view.getZoom(), 1e-9);
    assertEquals(new Point2D.Double(10, 5), view.getCenter());
    assertEquals(500, anim.getDuration());

    ViewController controller = new ViewController(view);
    long start = System.currentTimeMillis();
    // Started on the event thread, so the animation starts from the current state and the
    // controller can see it at once.
    SwingUtilities.invokeAndWait(() -> view.zoomTo(2, new Point2D.Double(0, 0), true));
    assertTrue(controller.isBusy());
    assertFalse(view.isEnabled());
    while (controller.isBusy() && System.currentTimeMillis() - start < 5000) Thread.sleep(20);
    assertTrue(System.currentTimeMillis() - start >= 500);
    assertEquals(2, view.getZoom(), 1e-9);
    assertEquals(0, view.getCenter().getX(), 1e-9);
    assertTrue(view.isEnabled());
  }
}
