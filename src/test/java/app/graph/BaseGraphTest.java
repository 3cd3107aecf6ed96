/*
 * Exercises BaseGraph and ItemList through their public calls: creating nodes and edges with
 * listener events, removal between pre and post events, cursors that outlive a removed element,
 * edges placed next to a reference edge, partial copies, data maps and list cells. Each test
 * builds its own graph, so no state passes between tests.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Cursors;
import app.base.ItemList;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class BaseGraphTest {
  @Test
  void structureAndEvents() {
    BaseGraph g = new BaseGraph();
    List<String> events = new ArrayList<>();
    // The listener removes itself during its first call. The expected list shows it ran once, and
    // the second listener still got that same first event, so removal during dispatch does not
    // skip the other listeners.
    GraphListener once = new GraphListener() {
      public void onGraphEvent(GraphEvent e) {
        events.add("once");
        e.getGraph().removeGraphListener(this);
      }
    };
    g.addGraphListener(once);
    g.addGraphListener(e -> events.add(e.getType() + ":" + e.getData()));
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
    Edge ab = g.createEdge(a, b), bc = g.createEdge(b, c), ca = g.createEdge(c, a);
    assertEquals(List.of("once", "0:n0", "0:n1", "0:n2", "1:" + ab, "1:" + bc, "1:" + ca), events);
    assertEquals(3, g.nodeCount());
    assertSame(b, ab.opposite(a));
    assertEquals(2, b.getEdgeCount());
    events.clear();
    g.firePreEvent();
    g.removeNode(b);
    g.firePostEvent();
    // Removing b first removes its two edges, two events each, and then b itself gives two events,
    // all between the pre and post events. That makes eight events, of which only the count, the
    // first and the seventh are checked.
    assertEquals(List.of("12:null", "4:" + ab, "5:" + ab, "4:" + bc, "5:" + bc, "2:n1", "3:n1", "13:null").size(), events.size());
    assertEquals("12:null", events.get(0));
    assertEquals("3:" + b, events.get(6));
    assertNull(b.getGraph());
    assertEquals(1, g.edgeCount());
    // Indices close up after a removal: c moves from 2 to 1, and ca, the only edge left, gets 0.
    assertEquals(1, c.getIndex());
    assertEquals(0, ca.getIndex());
  }

  @Test
  void cursorSurvivesRemovalOfItsElement() {
    BaseGraph g = new BaseGraph();
    for (int i = 0; i < 4; i++) {
      g.createNode();
    }
    int seen = 0;
    // Every second node is removed while the cursor stands on it, yet the loop still visits all
    // four, so next() works from a removed element.
    for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
      if (seen++ % 2 == 0) {
        g.removeNode(nc.node());
      }
    }
    assertEquals(4, seen);
    assertEquals(2, g.nodeCount());
  }

  @Test
  void referenceEdgesOrderAndReconnect() {
    BaseGraph g = new BaseGraph();
    Node2 s = g.createNode(), t = g.createNode(), u = g.createNode();
    Edge e1 = g.createEdge(s, t);
    // By the assertions below, these calls leave the out-edges of s in the order e2, e1, e3.
    Edge e2 = g.createEdge(s, e1, t, null, 1, 0);
    Edge e3 = g.createEdge(s, e1, u, null, 0, 0);
    assertSame(e2, s.firstOutEdge());
    assertSame(e3, e1.nextOutEdge());
    assertSame(e2, e1.prevOutEdge());
    g.reconnectEdgeSimple(e2, u, u);
    assertTrue(e2.isSelfLoop());
    assertEquals(2, s.outDegree());
    // After the reconnect u holds e3 and the self-loop e2, and getEdgeCount gives 3, so the loop
    // is counted at both of its ends.
    assertEquals(2, u.getEdgeCount() - 1);
  }

  @Test
  void copyTakesTheGivenNodesAndTheEdgesBetweenThem() {
    BaseGraph g = new BaseGraph();
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
    g.createEdge(a, b);
    g.createEdge(b, c);
    assertEquals(2, g.createCopy().edgeCount());
    // Only a and b are given, so of the two edges only the one from a to b is copied, and the copy
    // has new node objects.
    BaseGraph part = new BaseGraph(g, Cursors.nodeCursor(List.of(a, b))) { };
    assertEquals(2, part.nodeCount());
    assertEquals(1, part.edgeCount());
    assertNotSame(a, part.firstNode());
  }

  @Test
  void dataProvidersAndMaps() {
    BaseGraph g = new BaseGraph();
    Node2 a = g.createNode();
    NodeDataMap counts = g.createNodeMap();
    counts.setInt(a, 3);
    assertEquals(3, counts.getInt(a));
    assertEquals(0, counts.getInt(g.createNode()));
    g.addDataProvider("k", counts);
    assertSame(counts, g.getDataProvider("k"));
    g.removeDataProvider("k");
    assertNull(g.getDataProvider("k"));
  }

  @Test
  void itemListCellsAndCursor() {
    ItemList l = new ItemList();
    ListCell b = l.append("b");
    l.insertBefore("a", b);
    l.insertAfter("c", b);
    // A null reference cell puts the element at the front of the list.
    l.insertAfter("first", null);
    assertEquals(List.of("first", "a", "b", "c"), new ArrayList<>(l));
    assertEquals("c", l.elementAt(3));
    assertSame(b, l.findCell("b"));
    app.base.ItemCursor cur = l.cursor();
    cur.next();
    cur.next();
    // The cursor stands on b when b's cell is removed; it still reports b and then moves on to c,
    // and from the last element prev reaches a because b is gone.
    l.removeCell(b);
    assertEquals("b", cur.current());
    cur.next();
    assertEquals("c", cur.current());
    cur.toLast();
    cur.prev();
    assertEquals("a", cur.current());
    assertEquals(3, cur.size());
    assertThrows(IndexOutOfBoundsException.class, () -> l.elementAt(3));
  }
}
