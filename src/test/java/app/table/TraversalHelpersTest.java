/*
 * Tests small graph helpers against one fixture graph built by the field initializers. The fixture
 * has four nodes a to d, 100 apart on the x axis, and the edges a-b, a-c, b-c and c-d. Under JUnit
 * Jupiter's default per-method lifecycle, each test gets its own graph, so edge flags and removals
 * made by one test do not reach the others. The tests cover sorting paths by distance to a pivot,
 * depth-limited collection of nodes and edges, the maps a nested routing pass keeps, chained
 * polyline pieces, per-thread buffers, handing on flagged edges, tracking a node until it is
 * removed, and a task that moves one edge per call.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.graph.Edge;
import app.graph.NodeList;
import app.graph.Node2;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class TraversalHelpersTest {
  /**
   * Each node sits 100 to the right of the one before. Only c has an edge to d, so d is the sole
   * node two steps away from a.
   */
  Graph2D g = new Graph2D();
  Node2 a = g.createNode(0, 0);
  Node2 b = g.createNode(100, 0);
  Node2 c = g.createNode(200, 0);
  Node2 d = g.createNode(300, 0);
  Edge ab = g.createEdge(a, b);
  Edge ac = g.createEdge(a, c);
  Edge bc = g.createEdge(b, c);
  Edge cd = g.createEdge(c, d);

  /**
   * Builds a single straight segment, so a path's nearest point to a pivot on its own line is
   * simply its nearer end.
   */
  private static GeneralPath line(double x1, double y1, double x2, double y2) {
    GeneralPath p = new GeneralPath();
    p.moveTo(x1, y1);
    p.lineTo(x2, y2);
    return p;
  }

  @Test
  void pathComparatorOrdersPathsByClosenessToThePivot() {
    GeneralPath far = line(10, 0, 50, 0);
    GeneralPath near = line(5, 0, 60, 0);
    GeneralPath nearLonger = line(5, 0, 60, 0);
    nearLonger.lineTo(70, 0);
    // The list is raw and mutable because the sorter reorders it in place. It starts with far
    // first, so a correct result needs a real reorder.
    List paths = new ArrayList(List.of(far, near, nearLonger));
    // An identity transform and a pivot at the origin mean the distances are plain x values: near
    // and nearLonger come within 5 of the pivot, far only within 10.
    new PathSorter().sort(paths, new AffineTransform(), new Point(0, 0));
    // on equal points the longer path comes first
    assertEquals(List.of(nearLonger, near, far), paths);
  }

  @Test
  void edgeCollectingVisitorCollectsADepthLimitedTraversal() {
    Set nodes = new HashSet();
    Set edges = new HashSet();
    // Starting from a alone with a limit of 2: a reaches b and c over ab and ac, and bc joins two
    // nodes already reached. d can only be reached through c, one step further out.
    LevelTraversal.run(new NodeList(a).nodes(), new EdgeCollectingVisitor(nodes, edges, 2));
    // at depth 2 the edge back to c stays, the one out to d does not
    assertEquals(Set.of(a, b, c), nodes);
    assertEquals(Set.of(ab, ac, bc), edges);
    // The same sets are reused for the second run, so they are emptied first. Otherwise the
    // earlier results would mask what the second run collects.
    nodes.clear();
    edges.clear();
    // With a limit of 0 nothing is cut off here: all four nodes and all four edges are collected.
    LevelTraversal.run(new NodeList(a).nodes(), new EdgeCollectingVisitor(nodes, edges, 0));
    assertEquals(Set.of(a, b, c, d), nodes);
    assertEquals(Set.of(ab, ac, bc, cd), edges);
  }

  @Test
  void nestedRouterRunsTheRoutingPassForAGroupsInnerGraph() {
    Editor editor = new Editor(g);
    Graph2D inner = new Graph2D();
    Node2 n = inner.createNode(0, 0);
    Edge e = inner.createEdge(n, inner.createNode(50, 0));
    // Group node c of the outer graph is the owner of the inner graph being routed.
    NestedRouter router = new NestedRouter(editor, g, c);
    // Besides returning an event that pairs the inner graph with c, createRouting records c as a
    // row of the editor and maps the inner node n to c.
    EditorEvent nested = router.createRouting(inner);
    assertSame(inner, nested.getGraph());
    assertSame(c, nested.getNode());
    assertEquals(List.of(c), new ArrayList((java.util.Collection) Editor.rowsOf(editor)));
    assertSame(c, Editor.localToRootNodeMap(editor, inner).get(n));
    ((app.graph.MutableDataMap) Editor.localToRootEdgeMap(editor, inner)).set(e, ab);
    router.clearRouting(inner);
    assertNull(Editor.localToRootNodeMap(editor, inner).get(n));
    assertNull(Editor.localToRootEdgeMap(editor, inner).get(e));
  }

  @Test
  void listNodesChainAndTransformPoints() {
    // first holds two points, so one segment. second holds three points, so two segments, and its
    // first point repeats first's last point.
    PolylineNode first = new PolylineNode(0, 0, 10, 0);
    PolylineNode second = new PolylineNode(10, 0, 10, 10, 20, 10);
    first.link(second);
    assertSame(second, first.getNext());
    assertSame(first, second.getPrevious());
    assertEquals(2, second.getSegmentCount());
    double[] coords = new double[6];
    // Points are written as x,y pairs, and the count of points (3) is returned. The translation
    // moves (10,0), (10,10) and (20,10) to (15,5), (15,15) and (25,15).
    assertEquals(3, second.transformPoints(coords, AffineTransform.getTranslateInstance(5, 5)));
    assertArrayEquals(new double[] {15, 5, 15, 15, 25, 15}, coords);
    float[] floats = new float[4];
    // The float variant is given the same kind of transform: scaling by 2 turns (0,0),(10,0) into
    // (0,0),(20,0).
    first.transformFloatPoints(floats, AffineTransform.getScaleInstance(2, 2));
    assertArrayEquals(new float[] {0, 0, 20, 0}, floats);
    GeneralPath path = new GeneralPath();
    // Both pieces go into one path, so its bounds are the union of their points: x from 0 to 20, y
    // from 0 to 10.
    first.appendPath(path);
    second.appendPath(path);
    assertEquals(new Rectangle2D.Double(0, 0, 20, 10), path.getBounds2D());
  }

  @Test
  void scratchBufferLocalGivesOneBufferPerThread() throws Exception {
    ScratchBufferLocal local = new ScratchBufferLocal();
    Object mine = local.get();
    // Repeated get calls on one thread return the identical buffer object.
    assertSame(mine, local.get());
    Object[] other = new Object[1];
    // A one-element array carries the result out, because a lambda may only capture effectively
    // final locals.
    Thread t = new Thread(() -> other[0] = local.get());
    t.start();
    // join makes the other thread's write visible here before other[0] is read.
    t.join();
    assertNotNull(other[0]);
    assertNotSame(mine, other[0]);
  }

  @Test
  void edgeIteratorHandsOnFlaggedEdgesOneAtATime() {
    // Only the two edges out of a are flagged. bc and cd stay unflagged.
    ab.setFlagged(true);
    ac.setFlagged(true);
    ListenerRegistrar owner = new ListenerRegistrar(g, null, 0);
    EdgeIterator it = new EdgeIterator(owner, a);
    // The first call hands ab into the owner's pending list and returns false.
    assertFalse(it.initialize());
    assertEquals(List.of(ab), owner.pendingItems);
    // A second call, made while ab is still pending, also returns false.
    assertFalse(it.initialize());
    owner.pendingItems.clear();
    // Only after the pending list is emptied does the next call hand on ac, the other flagged
    // edge. That call returns true.
    assertTrue(it.initialize());
    assertEquals(List.of(ac), owner.pendingItems);
  }

  @Test
  void graphTrackerLetsGoOfARemovedNode() {
    GraphTracker tracker = new GraphTracker(g, d);
    // Removing a neighbour of the tracked node leaves the tracked node in place.
    g.removeNode(c);
    assertSame(d, GraphTracker.trackedItem(tracker));
    g.removeNode(d);
    assertNull(GraphTracker.trackedItem(tracker));
  }

  @Test
  void iterationTaskInSinglePassModeAdvancesOneEdgeAtATime() {
    IterationTask task = new IterationTask(g, 0, true);
    // singlePass is static, so the finally block resets it. Without the reset, tests that run
    // later would see the flag still on.
    NodeRealizer.singlePass = true;
    try {
      // Each call queues exactly one edge, in the graph's edge order: ab first, ac on the next
      // call.
      task.processPending();
      assertEquals(List.of(ab), task.queue);
      task.queue.clear();
      task.processPending();
      assertEquals(List.of(ac), task.queue);
    } finally {
      NodeRealizer.singlePass = false;
    }
  }
}
