package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class OrthogonalEdgeEditModeTest {
  Graph2D g = new Graph2D();
  Node2 a = g.createNode(20, 20, 40, 40, "");
  Node2 b = g.createNode(220, 120, 40, 40, "");
  Edge e = g.createEdge(a, b);
  EdgePath path = g.getEdgeRealizer(e);
  GraphViewport view = new GraphViewport(g);
  List<ControlPoint> moved = new ArrayList<>();
  OrthogonalEdgeEditMode mode = new OrthogonalEdgeEditMode() {
    protected void pointMoved(ControlPoint bend, double x, double y) {
      moved.add(bend);
    }
  };

  OrthogonalEdgeEditModeTest() {
    path.appendBend(120, 20);
    path.appendBend(120, 120);
    view.addInputMode(mode);
  }

  void drag(int x, int y, int toX, int toY, boolean ctrl) {
    int mods = ctrl ? InputEvent.CTRL_DOWN_MASK : 0;
    mode.mousePressed(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, mods, x, y, 1, false, MouseEvent.BUTTON1));
    mode.mouseDragged(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, mods, toX, toY, 1, false, MouseEvent.BUTTON1));
    mode.mouseReleased(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, mods, toX, toY, 1, false, MouseEvent.BUTTON1));
  }

  /** The bends as "x,y" pairs, after checking that every segment of the route is horizontal or vertical. */
  String route() {
    List<Point> pts = new ArrayList<>();
    pts.add(g.getSourcePoint(e));
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < path.bendCount(); i++) {
      pts.add(path.getPoint(i));
      sb.append(i == 0 ? "" : " ").append((int) path.getBend(i).getX()).append(',').append((int) path.getBend(i).getY());
    }
    pts.add(g.getTargetPoint(e));
    for (int i = 1; i < pts.size(); i++) {
      Point p = pts.get(i - 1);
      Point q = pts.get(i);
      assertTrue(p.x == q.x || p.y == q.y, "diagonal " + p + " " + q);
    }
    return sb.toString();
  }

  @Test
  void draggingSegmentsKeepsTheRouteOrthogonal() {
    // segment lines: the vertical segment of a second edge at x 123
    Node2 c = g.createNode(123, 300, 10, 10, "");
    Node2 d = g.createNode(123, 400, 10, 10, "");
    g.createEdge(c, d);
    g.setNodeSelected(c, true);

    // the middle segment moves sideways; Ctrl turns snapping off
    drag(120, 70, 125, 75, true);
    assertEquals("125,20 125,120", route());
    assertFalse(g.isNodeSelected(c));
    assertTrue(g.isEdgeSelected(e));
    assertTrue(path.getBend(0).isSelected() && path.getBend(1).isSelected());
    assertEquals(2, moved.size());
    assertFalse(mode.isEditing());

    // without Ctrl the segment snaps onto the other edge's segment
    drag(125, 70, 126, 70, false);
    assertEquals("123,20 123,120", route());

    // a dragged bend takes its neighbour and the target end (which stays on its node) along
    drag(123, 120, 150, 130, true);
    assertEquals("150,20 150,130", route());
    assertEquals(new Point(220, 130), g.getTargetPoint(e));

    // a drag on the first segment pulls a step out of it: two new bends
    drag(70, 20, 70, 60, false);
    assertEquals("70,20 70,60 150,60 150,130", route());
    assertTrue(path.getBend(0).isSelected() && path.getBend(1).isSelected() && path.getBend(2).isSelected());

    // moved back (snapping onto y 20), the step vanishes again
    drag(96, 60, 96, 22, false);
    assertEquals("150,20 150,130", route());

    // trimEndsOnRelease: an end bend inside its node is removed and the end moves onto it
    mode.setTrimEndsOnRelease(true);
    drag(150, 70, 30, 70, true);
    assertEquals("30,130", route());
    assertEquals(new Point(30, 20), g.getSourcePoint(e));
  }

  MouseEvent event(int id, int x, boolean ctrl) {
    int mods = InputEvent.BUTTON1_DOWN_MASK | (ctrl ? InputEvent.CTRL_DOWN_MASK : 0);
    return new MouseEvent(view, id, 0, mods, x, 70, 1, false, MouseEvent.BUTTON1);
  }

  @Test
  void stopEditingEndsADragWithTheModifiersOfThatDrag() {
    // the vertical segment of a second edge at x 123 is a snap line
    g.createEdge(g.createNode(123, 300, 10, 10, ""), g.createNode(123, 400, 10, 10, ""));
    drag(120, 70, 125, 75, true);
    // a drag without Ctrl after a Ctrl gesture snaps, and stopping it keeps the snapped segment
    mode.mousePressed(event(MouseEvent.MOUSE_PRESSED, 125, false));
    mode.mouseDragged(event(MouseEvent.MOUSE_DRAGGED, 126, false));
    assertEquals("123,20 123,120", route());
    mode.stopEditing();
    assertFalse(mode.isEditing());
    assertEquals("123,20 123,120", route());
    // and a Ctrl drag stopped after it stays unsnapped
    mode.mousePressed(event(MouseEvent.MOUSE_PRESSED, 123, true));
    mode.mouseDragged(event(MouseEvent.MOUSE_DRAGGED, 125, true));
    assertEquals("125,20 125,120", route());
    mode.stopEditing();
    assertEquals("125,20 125,120", route());
  }

  @Test
  void aStraightEdgeGetsADetourAndAnEndMovesOnlyWithinItsNode() {
    path.clearBends();
    path.setTargetPoint(new Point(0, -100));
    // source (20,20), target (220,20): a press in the middle makes four bends, the middle two move
    drag(120, 20, 120, 80, true);
    assertEquals("70,20 70,80 170,80 170,20", route());

    // without orthogonal routing a press on the first segment moves the first bend with the
    // source end, which stays inside the source node (y 0..40)
    mode.setOrthogonalRoute(false);
    drag(45, 20, 45, 200, true);
    assertEquals(new Point(20, 40), g.getSourcePoint(e));
    assertEquals("70,40 70,80 170,80 170,20", route());
  }

  @Test
  void anEditEndsWhenItsEdgeGoesOrTheViewShowsAnotherGraph() {
    MouseEvent press = new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 120, 70, 1, false, MouseEvent.BUTTON1);
    mode.mousePressed(press);
    assertTrue(mode.isEditing());
    g.removeEdge(e);
    assertFalse(mode.isEditing());
    assertNull(OrthogonalEdgeEditMode.getGraphListener(mode));

    e = g.createEdge(a, b);
    path = g.getEdgeRealizer(e);
    path.appendBend(120, 20);
    path.appendBend(120, 120);
    mode.mousePressed(press);
    assertTrue(mode.isEditing());
    Graph2D other = new Graph2D();
    view.setGraph(other);
    assertFalse(mode.isEditing());
    // what stays is the view's own updater, which now listens to the other graph
    assertFalse(g.hasListeners());
    assertEquals(1, view.getPropertyChangeListeners("Graph2D").length);
  }

  @Test
  void tidyPathAndTrimPathWorkWithoutAView() {
    Graph2D h = new Graph2D();
    Edge f = h.createEdge(h.createNode(0, 0), h.createNode(100, 50));
    EdgePath p = h.getEdgeRealizer(f);
    p.appendBend(50, 10);
    p.appendBend(Double.NaN, 5);
    p.appendBend(60, 45);
    p.appendBend(98, 50);
    // the NaN bend goes, the one 2 units from the target too; the rest alternate, first horizontal
    assertTrue(OrthogonalEdgeEditMode.tidyPath(p));
    assertEquals(2, p.bendCount());
    assertEquals(new Point(50, 0), p.getPoint(0));
    assertEquals(new Point(50, 50), p.getPoint(1));

    // a bend on its predecessor and a last bend on the target are removed
    p.appendBend(50, 50);
    p.appendBend(100, 50);
    assertEquals(4, OrthogonalEdgeEditMode.trimPath(p, p.bendCount() + 2));
    assertEquals(2, p.bendCount());

    // a self-loop without bends gets a corner
    Node2 n = h.createNode(0, 0);
    EdgePath loop = h.getEdgeRealizer(h.createEdge(n, n));
    loop.setSourcePoint(new Point(-10, 0));
    loop.setTargetPoint(new Point(0, 10));
    assertFalse(OrthogonalEdgeEditMode.tidyPath(loop));
    assertEquals(new Point(-10, 10), loop.getPoint(0));
  }
}
