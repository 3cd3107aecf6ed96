/*
 * Tests the input modes and actions of a GraphViewport sized 200×100, showing a node labelled
 * "node a", a node with an empty label, and an edge between them. Each test attaches a mode,
 * action or listener, feeds it calls or synthetic AWT events, and checks the view's resulting
 * tooltip, zoom, center, cursor, selection or handleWheel arguments. Timing tests run their calls
 * on the Swing event thread and wait with bounded delays.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Edge;
import app.graph.Node2;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class InputModesTest {
  Graph2D g = new Graph2D();
  Node2 a = g.createNode(50, 50, 40, 20, "node a");
  Node2 b = g.createNode(250, 50, 40, 20, "");
  Edge e = g.createEdge(a, b);
  GraphViewport view = new GraphViewport(g);

  InputModesTest() {
    view.setSize(200, 100);
  }

  /**
   * Button-1 event at view coordinates with a click count of 1; callers pass the matching button
   * mask for presses and drags.
   */
  MouseEvent mouse(int id, int x, int y, int modifiers) {
    return new MouseEvent(view, id, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1);
  }

  @Test
  void tooltipShowsFirstLabelOfFirstEnabledKind() {
    g.getEdgeRealizer(e).setLabelText("edge e");
    TooltipMode tips = new TooltipMode();
    view.addInputMode(tips);
    tips.mouseMoved(50, 50);
    // A node hit takes priority, and its first label supplies the text.
    assertEquals("node a", view.getToolTipText());
    tips.mouseMoved(150, 50);
    assertEquals("edge e", view.getToolTipText());
    tips.mouseMoved(250, 50);
    // Node b's label is empty, and that gives no tooltip at all rather than an empty string.
    assertNull(view.getToolTipText());
    tips.setEdgeTipEnabled(false);
    tips.mouseMoved(150, 50);
    // With edge tips off, the edge is no longer a source of text and nothing else takes its place.
    assertNull(view.getToolTipText());
  }

  @Test
  void hoverRunsOnceAfterTheDelayOfStillness() throws Exception {
    List<Point2D> hovers = new ArrayList<>();
    CountDownLatch done = new CountDownLatch(1);
    // The delay is set on the host; hover is called with the world point where the pointer came to
    // rest.
    Host host = new Host(60) {
      protected void hover(double x, double y) {
        hovers.add(new Point2D.Double(x, y));
        done.countDown();
      }
    };
    HoverTimerMode mode = new HoverTimerMode(host);
    // Both moves run on the event thread, so the second restarts the wait and only its point is
    // reported.
    SwingUtilities.invokeAndWait(() -> {
      mode.mouseMoved(1, 2);
      mode.mouseMoved(3, 4);
    });
    assertTrue(done.await(2, TimeUnit.SECONDS));
    // Waits well past another delay and flushes the event queue, to show no second hover follows.
    Thread.sleep(150);
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(List.of(new Point2D.Double(3, 4)), hovers);
    // After firing, no pending point remains.
    assertNull(HoverTimerMode.getPendingPoint(mode));
  }

  @Test
  void zoomActionsKeepToTheHostsLimits() {
    FitContentHost host = new FitContentHost(view, 0.5, 4);
    ZoomAction in = new ZoomAction(host, 3, null);
    ZoomAction out = new ZoomAction(host, 0.1, null);
    // Zoom is multiplied by the factor and then clamped to the host's range: 1 × 3 = 3.
    in.actionPerformed(null);
    assertEquals(3, view.getZoom(), 1e-9);
    // 3 × 3 = 9 is clamped to the upper limit 4.
    in.actionPerformed(null);
    assertEquals(4, view.getZoom(), 1e-9);
    // 4 × 0.1 = 0.4 is raised to the lower limit 0.5.
    out.actionPerformed(null);
    assertEquals(0.5, view.getZoom(), 1e-9);
    assertEquals("Zoom In", in.getValue("ShortDescription"));
    assertEquals("Zoom Out", out.getValue("ShortDescription"));
    // A factor of 0 is rejected when the action is built.
    assertThrows(IllegalArgumentException.class, () -> new ZoomAction(host, 0, null));

    ZoomPanel panel = new ZoomPanel();
    ZoomInAction twice = new ZoomInAction(panel, "in");
    twice.actionPerformed(null);
    twice.actionPerformed(null);
    assertEquals(4, panel.getZoomLevel());
  }

  @Test
  void fitContentToggleGoesBackToTheSavedView() {
    FitContentHost host = new FitContentHost(view, 0.1, 10);
    FitContentToggleAction toggle = new FitContentToggleAction(host, null);
    view.setZoom(2);
    view.setCenter(7, 8);
    // The first use saves zoom 2 and center (7, 8), then fits the content.
    toggle.actionPerformed(null);
    double fitted = view.getZoom();
    assertNotEquals(2, fitted, 1e-6);
    // The second use restores the saved view exactly.
    toggle.actionPerformed(null);
    assertEquals(2, view.getZoom(), 1e-9);
    assertEquals(new Point2D.Double(7, 8), view.getCenter());
    toggle.actionPerformed(null);
    // a zoom change from elsewhere drops the saved view, so the next use fits again
    view.setZoom(3);
    toggle.actionPerformed(null);
    assertEquals(fitted, view.getZoom(), 1e-9);
  }

  @Test
  void areaZoomFitsTheBoxSelectsNothingAndRestoresTheCursor() {
    Cursor before = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    // The cursor in place before the tool arrives, which removing the tool must bring back.
    view.setViewCursor(before);
    AreaZoomTool tool = new AreaZoomTool();
    tool.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    view.addInputMode(tool);
    // Adding the tool switches the view to the tool's cursor.
    assertSame(tool.getCursor(), view.getViewCursor());
    view.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, 0, 0, InputEvent.BUTTON1_DOWN_MASK));
    view.dispatchEvent(mouse(MouseEvent.MOUSE_DRAGGED, 90, 60, InputEvent.BUTTON1_DOWN_MASK));
    view.dispatchEvent(mouse(MouseEvent.MOUSE_RELEASED, 100, 80, 0));
    // The box from (0, 0) to (100, 80) fits as min(200/100, 100/80) = 1.25 and is centered at (50,
    // 40).
    assertEquals(1.25, view.getZoom(), 1e-9);
    assertEquals(new Point2D.Double(50, 40), view.getCenter());
    // The dragged box only zooms; no node is selected.
    assertFalse(g.isNodeSelected(a));
    view.removeInputMode(tool);
    assertSame(before, view.getViewCursor());
  }

  @Test
  void selectionToolSelectsTheBoxAndPassesItToZoomArea() {
    List<Object> boxes = new ArrayList<>();
    SelectionTool tool = new SelectionTool() {
      protected void zoomArea(java.awt.geom.Rectangle2D.Double box, boolean shift) {
        boxes.add(box);
      }
    };
    view.addInputMode(tool);
    view.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, 100, 80, InputEvent.BUTTON1_DOWN_MASK));
    // The release lies up and to the left of the press, yet the box is normalized to corner (20,
    // 30), size 80×50.
    view.dispatchEvent(mouse(MouseEvent.MOUSE_RELEASED, 20, 30, 0));
    // Node a lies inside the box and is selected before zoomArea receives the box.
    assertTrue(g.isNodeSelected(a));
    assertEquals(List.of(new java.awt.geom.Rectangle2D.Double(20, 30, 80, 50)), boxes);
  }

  @Test
  void wheelEventsBecomeHandleWheelCalls() {
    List<String> calls = new ArrayList<>();
    GraphViewport recorder = new GraphViewport(g) {
      public void handleWheel(int amount, boolean block, boolean mod, boolean notInverted, boolean negative) {
        calls.add(amount + " " + block + " " + mod + " " + notInverted + " " + negative);
      }
    };
    MouseWheelScroller scroller = new MouseWheelScroller();
    scroller.attach(recorder);
    // attach registers exactly one wheel listener.
    assertEquals(1, recorder.getMouseWheelListeners().length);
    recorder.dispatchEvent(new MouseWheelEvent(recorder, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false,
        MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
    scroller.setInvertScroll(true);
    recorder.dispatchEvent(new MouseWheelEvent(recorder, MouseEvent.MOUSE_WHEEL, 0, InputEvent.SHIFT_MASK, 5, 5, 0,
        false, MouseWheelEvent.WHEEL_BLOCK_SCROLL, 3, -1));
    recorder.dispatchEvent(new MouseWheelEvent(recorder, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false,
        MouseWheelEvent.WHEEL_BLOCK_SCROLL, 3, 0));
    assertEquals(List.of("3 false false true false", "-1 true true false true"), calls);
    scroller.detach(recorder);
    assertEquals(0, recorder.getMouseWheelListeners().length);
  }
}
