/*
 * Tests ArrowLayout, which places a label box along an edge path by an ArrowAnchor that holds a
 * ratio and a segment index, and RouteSolver, which snaps a dragged edge label to the nearest of
 * the layout's candidate placements. The first two tests call the layout directly on a
 * PolyLineEdgePath and check box anchors, up vectors, angles and candidate lists. The last two
 * build a two-node graph and attach the layout to an EdgeLabel. They then feed the solver
 * UpdateEvents: init first, then updates, and finally an update whose flag is false.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.base.ItemList;
import app.geom.AnchoredBox;
import app.geom.Point;
import app.geom.Size;
import app.graph.Edge;
import app.graph.Node2;
import app.layout.Candidate;
import app.layout.CandidateQuery;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;
import b.geom.Polyline;
import org.junit.jupiter.api.Test;

class LabelPlacementTest {
  @Test
  void arrowLayoutPlacesByRatioAndListsCandidates() {
    // a path without end nodes: (0,0) -> (200,0) -> (200,100)
    EdgePath path = new PolyLineEdgePath();
    path.appendBend(200, 0);
    path.setTargetPoint(new Point(200, 100));
    ArrowLayout layout = new ArrowLayout();
    // a quarter of the whole length, tangent angle 0: the box lies at (x - 2, y + 5)
    AnchoredBox box = layout.getAnchor(new Size(4, 10), path, null, null, new ArrowAnchor(0.25, -1));
    assertEquals(new AnchoredBox(73, 5, 4, 10), box);
    // the middle of segment 1, running down (angle pi/2)
    box = layout.getAnchor(new Size(4, 10), path, null, null, new ArrowAnchor(0.5, 1));
    // Half of the 100 long segment 1 is (200,50); with the box turned a quarter turn, the offsets
    // become half the height in x and half the width in y, so the anchor is (195,48) and the up
    // vector is (1,0).
    assertEquals(new Point(195, 48), box.getAnchor());
    assertEquals(1, box.getUpX(), 1e-9);
    assertEquals(0, box.getUpY(), 1e-9);
    assertEquals(Math.PI / 2, layout.angleAtPoint(path, null, null, new ArrowAnchor(0.5, 1)), 1e-9);
    // A parameter that is not an ArrowAnchor yields just the set rotation; setting it back to 0
    // keeps the rest of the test on an unrotated layout.
    layout.setRotation(0.1);
    assertEquals(0.1, layout.angleAtPoint(path, null, null, "not an anchor"), 1e-9);
    layout.setRotation(0);

    // a 12 x 8 label (perimeter 40): 6 candidates on the 200 long segment, 3 on the 100 long one
    CandidateQuery label = new CandidateQuery();
    label.setBox(new AnchoredBox(0, 8, 12, 8));
    // The asserted 6 + 3 = 9 candidates run from the path's start to its end: the first is at
    // ratio 0 of segment 0 and the last at ratio 1 of segment 1.
    ItemList candidates = layout.findCandidates(label, path, null, null);
    assertEquals(9, candidates.size());
    ArrowAnchor first = (ArrowAnchor) ((Candidate) candidates.first()).getParameter();
    ArrowAnchor last = (ArrowAnchor) ((Candidate) candidates.last()).getParameter();
    assertEquals(0, first.ratio());
    assertEquals(0, first.getIndex());
    assertEquals(1, last.ratio());
    assertEquals(1, last.getIndex());
  }

  @Test
  void arrowLayoutPlacesOnCoincidentStartAndSinglePointPaths() {
    // the source point lies on the first bend: ratio 0 sits on the start, not at NaN
    EdgePath path = new PolyLineEdgePath();
    path.appendBend(0, 0);
    path.setTargetPoint(new Point(100, 0));
    AnchoredBox box = new ArrowLayout().getAnchor(new Size(4, 10), path, null, null, new ArrowAnchor(0, -1));
    // The anchor is the start (0,0) with the same unrotated offset (-2,+5) as in the first test.
    assertEquals(new Point(-2, 5), box.getAnchor());
    // a path of one point: an anchor with a segment index falls back to that point
    ArrowLayout single = new ArrowLayout() {
      protected Polyline createPath(EdgeLayout geom, NodeLayout sourceEnd, NodeLayout targetEnd) {
        return new Polyline(new Point[] {new Point(7, 8)});
      }
    };
    box = single.getAnchor(new Size(4, 10), path, null, null, new ArrowAnchor(0.5, 0));
    // (7,8) shifted by (-2,+5) gives (5,13), the same offset a zero-angle placement gets.
    assertEquals(new Point(5, 13), box.getAnchor());
  }

  @Test
  void routeSolverSnapsADraggedLabelToTheNearestPlacement() {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(0, 0);
    Node2 b = g.createNode(390, 0);
    Edge e = g.createEdge(a, b);
    EdgeLabel label = new EdgeLabel();
    label.setSize(20, 10);
    g.getEdgeRealizer(e).addLabel(label);
    ArrowLayout model = new ArrowLayout();
    label.setLabelModel(model, new ArrowAnchor(0, 0));
    Segment segment = new Segment(0.5);
    segment.tracker = new EdgeTracker();
    RouteSolver solver = new RouteSolver(model);
    Point start = label.bounds().getAnchor();
    // init takes the label's current anchor as the start of the drag and, as the next assert
    // shows, hands the label to the segment's tracker.
    solver.init(new UpdateEvent(label, segment, start.x, start.y, true, null));
    assertSame(label, segment.tracker.getLabel());

    // candidates lie 60 apart on the 360 long route; a drag of 58 reaches the next one
    solver.update(new UpdateEvent(label, segment, start.x + 58, start.y + 2, true, null));
    // A drag of 58 is closer to the candidate at 60 than to the start, so the solver picks ratio
    // 60 / 360 = 1/6. It stores that anchor as the label's parameter and moves the anchor 60 along
    // x, with y back on the route.
    ArrowAnchor placed = (ArrowAnchor) RouteSolver.resultOf(solver);
    assertEquals(1 / 6.0, placed.ratio(), 1e-9);
    assertSame(placed, label.getModelParameter());
    assertEquals(new Point(start.x + 60, start.y), label.bounds().getAnchor());
    // the label follows the drag to the next candidate
    solver.update(new UpdateEvent(label, segment, start.x + 121, start.y - 3, true, null));
    assertEquals(2 / 6.0, ((ArrowAnchor) label.getModelParameter()).ratio(), 1e-9);
    assertEquals(new Point(start.x + 120, start.y), label.bounds().getAnchor());

    // The false flag ends the drag: the tracker lets go of the label, and the parameter returns to
    // ratio 0, the placement set before init, though the pointer stopped near the first candidate.
    solver.update(new UpdateEvent(label, segment, start.x + 58, start.y, false, null));
    assertNull(segment.tracker.getLabel());
    assertEquals(0, ((ArrowAnchor) label.getModelParameter()).ratio());
  }

  @Test
  void releaseOfALabelDragWithoutTrackerRestoresThePlacement() {
    Graph2D g = new Graph2D();
    Edge e = g.createEdge(g.createNode(0, 0), g.createNode(390, 0));
    EdgeLabel label = new EdgeLabel();
    g.getEdgeRealizer(e).addLabel(label);
    ArrowAnchor placement = new ArrowAnchor(0, 0);
    label.setLabelModel(new ArrowLayout(), placement);
    // This segment has no tracker, yet the release still puts back the very ArrowAnchor instance
    // set before the drag.
    Segment segment = new Segment(0.5);
    RouteSolver solver = new RouteSolver(label.getLabelModel());
    solver.init(new UpdateEvent(label, segment, 0, 0, true, null));
    solver.update(new UpdateEvent(label, segment, 58, 0, false, null));
    assertSame(placement, label.getModelParameter());
  }
}
