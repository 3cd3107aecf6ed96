/*
 * Tests Graph2D as a whole: copying, creating items with their own realizers, replacing realizers,
 * the label layout factory, geometry and bounding boxes, moving the drawing, selection and its
 * events, deleting the selection, hit tests, reconnecting edges and restoring edge state,
 * listeners and fire methods, the mode list and the selection adapters. Many tests record into the
 * shared log, using structure event types from logStructure, selection initiators or Mode calls,
 * and then compare the whole sequence. Batch operations show up in the log as a 12 … 13 pair
 * around their other entries.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.AnchoredBox;
import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Node2;
import app.graph.NodeList;
import app.layout.DefaultEdgeLabelModel;
import app.layout.EdgeLabelLayout;
import app.layout.LabelLayoutFactory;
import app.layout.NodeLabelLayout;
import app.layout.PlacementDescriptor;
import java.awt.Rectangle;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class Graph2DTest {
  private final List<Object> log = new ArrayList<>();

  private void logStructure(Graph2D g) {
    // Logs only the event type. In these tests type 0 follows each created node and type 1 each
    // created edge.
    g.addGraphListener((app.graph.GraphListener) e -> log.add(e.getType()));
  }

  @Test
  void createEmptyAndCopyWholeOrSubset() throws Exception {
    Graph2D g = new Graph2D();
    assertTrue(g.isEmpty());
    assertTrue(g.getDefaultNodeRealizer() instanceof DefaultNodeRealizer);
    assertTrue(g.getDefaultEdgeRealizer() instanceof DefaultEdgePath);
    Node2 a = g.createNode(10, 10, "a"), b = g.createNode(100, 10, "b");
    g.getEdgeRealizer(g.createEdge(a, b)).appendBend(50, 60);
    g.addMode(new Mode("m"));
    g.setURL(URI.create("http://a").toURL());
    // The copy duplicates realizers, bends and the default realizers, but not the modes or the
    // URL.
    Graph2D copy = (Graph2D) g.createCopy();
    assertEquals(2, copy.nodeCount());
    Node2 ca = copy.firstNode();
    assertEquals("a", copy.getNodeText(ca));
    assertNotSame(g.getNodeRealizer(a), copy.getNodeRealizer(ca));
    assertSame(ca, copy.getNodeRealizer(ca).getNode());
    EdgePath cp = copy.getEdgeRealizer(copy.edges().edge());
    assertEquals(60, cp.getBend(0).getY());
    assertNotSame(g.getEdgeRealizer(g.edges().edge()).getBend(0), cp.getBend(0));
    assertNotSame(g.getDefaultNodeRealizer(), copy.getDefaultNodeRealizer());
    assertNotSame(g.getDefaultEdgeRealizer(), copy.getDefaultEdgeRealizer());
    assertEquals(0, copy.getModeCursor().size());
    assertNull(copy.getURL());
    // The subgraph constructor copies only the nodes given; the edge is dropped because its source
    // a is not among them.
    Graph2D part = new Graph2D(g, new NodeList(b).nodes());
    assertEquals(1, part.nodeCount());
    assertEquals(0, part.edgeCount());
    assertEquals("b", part.getNodeText(part.firstNode()));
    assertTrue(g.createEmpty().isEmpty());
  }

  @Test
  void createNodesAndEdgesWithFreshRealizers() {
    Graph2D g = new Graph2D();
    logStructure(g);
    NodeRealizer own = new DefaultNodeRealizer();
    Node2[] n = { g.createNode(), g.createNode(40, 50), g.createNode(40, 50, "t"),
        g.createNode(40, 50, 20, 10, "u"), g.createNode(own) };
    assertSame(own, g.getNodeRealizer(n[4]));
    assertEquals(40, g.getNodeCenterX(n[1]));
    assertEquals("t", g.getNodeText(n[2]));
    assertEquals(30, g.getNodeX(n[3]));
    assertEquals(45, g.getNodeY(n[3]));
    assertEquals(10, g.getNodeHeight(n[3]));
    for (int i = 0; i < n.length; i++) {
      // Each node gets a realizer of its own instead of the default template.
      assertNotSame(g.getDefaultNodeRealizer(), g.getNodeRealizer(n[i]));
      assertSame(n[i], g.getNodeRealizer(n[i]).getNode());
    }
    EdgePath ownPath = new PolyLineEdgePath();
    Edge e1 = g.createEdge(n[0], n[1]);
    Edge e2 = g.createEdge(n[0], n[1], ownPath);
    // Created with e1 as reference edge and 1 as the first placement value, e3 ends up as the
    // first out-edge of n[0].
    Edge e3 = g.createEdge(n[0], e1, n[2], null, 1, 0);
    Edge e4 = g.createEdge(n[0], null, n[2], null, 0, 0, new DefaultEdgePath());
    assertSame(ownPath, g.getEdgeRealizer(e2));
    assertSame(e3, n[0].firstOutEdge());
    assertNotSame(g.getEdgeRealizer(e1), g.getEdgeRealizer(e3));
    assertNotSame(g.getDefaultEdgeRealizer(), g.getEdgeRealizer(e1));
    assertSame(e4, g.getEdgeRealizer(e4).getEdge());
    assertEquals(List.of(0, 0, 0, 0, 0, 1, 1, 1, 1), log);
  }

  @Test
  void replaceRealizersAndDefaults() {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(), b = g.createNode();
    Edge e = g.createEdge(a, b);
    List<GraphEvent> events = new ArrayList<>();
    g.addGraphListener((GraphListener) events::add);
    NodeRealizer oldR = g.getNodeRealizer(a), nr = new DefaultNodeRealizer();
    // Replacing a realizer binds it to the item and fires a "realizer" property event carrying the
    // old and new realizer.
    g.setNodeRealizer(a, nr);
    assertSame(nr, g.getNodeRealizer(a));
    assertSame(a, nr.getNode());
    EdgePath oldP = g.getEdgeRealizer(e), ep = new DefaultEdgePath();
    g.setEdgeRealizer(e, ep);
    assertSame(e, ep.getEdge());
    assertEquals("realizer", events.get(0).getPropertyName());
    assertSame(a, events.get(0).getInitiator());
    assertSame(oldR, events.get(0).getOldValue());
    assertSame(nr, events.get(0).getNewValue());
    assertSame(oldP, events.get(1).getOldValue());
    assertSame(ep, events.get(1).getNewValue());
    NodeRealizer template = new DefaultNodeRealizer();
    template.setSize(5, 7);
    g.setDefaultNodeRealizer(template);
    assertSame(template, g.getDefaultNodeRealizer());
    // New nodes take their size from the current default realizer, here 5x7.
    assertEquals(7, g.getNodeHeight(g.createNode()));
  }

  @Test
  void serveLayoutCodeAndLabelFactory() {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(0, 0), b = g.createNode(100, 0);
    Edge e = g.createEdge(a, b);
    NodeRealizer r = g.getNodeRealizer(a);
    // Realizers act as the layout objects, so layout code reads geometry from the realizers
    // themselves.
    assertSame(r, g.getNodeLayout(a));
    assertSame(g.getEdgeRealizer(e), g.getEdgeLayout(e));
    NodeLabelLayout[] nls = g.getNodeLabelLayout(a);
    assertEquals(1, nls.length);
    assertSame(r.getLabel(0), nls[0]);
    assertSame(a, g.getNodeOfLabel(nls[0]));
    LabelLayoutFactory f = g.getLabelLayoutFactory();
    assertSame(g, f.getOwner());
    AnchoredBox box = new AnchoredBox(5, 40, 20, 10);
    NodeLabel nl = (NodeLabel) f.createNodeLabel(a, box);
    assertEquals(4, nl.getModel());
    // createNodeLabel does not attach the label; the label count stays 1 until addNodeLabel.
    assertEquals(1, r.labelCount());
    f.addNodeLabel(a, nl);
    assertEquals(2, r.labelCount());
    assertEquals(box, nl.bounds());
    // Adding the same label twice, or a label layout the factory did not create, throws
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> f.addNodeLabel(a, nl));
    assertThrows(IllegalArgumentException.class, () -> f.addNodeLabel(a, new NodeLabelLayout() {
      public app.layout.NodeLabelModel getLabelModel() { return null; }
      public Object getModelParameter() { return null; }
      public void setLabelModel(app.layout.NodeLabelModel m, Object p) { }
    }));
    f.removeNodeLabel(a, nl);
    assertEquals(1, r.labelCount());
    PlacementDescriptor d = new PlacementDescriptor();
    AnchoredBox edgeBox = new AnchoredBox(40, 30, 20, 10);
    EdgeLabel el = (EdgeLabel) f.createEdgeLabelWith(e, edgeBox, new DefaultEdgeLabelModel(), d);
    assertSame(d, el.getDescriptor());
    // Without a descriptor argument, createEdgeLabel leaves the descriptor null.
    assertNull(((EdgeLabel) f.createEdgeLabel(e, edgeBox)).getDescriptor());
    f.addEdgeLabel(e, el);
    EdgeLabelLayout[] els = g.getEdgeLabelLayout(e);
    assertSame(el, els[0]);
    assertSame(e, g.getEdgeOfLabel(els[0]));
    assertEquals(edgeBox, el.bounds());
    assertThrows(IllegalArgumentException.class, () -> f.addEdgeLabel(e, el));
    // Removing a label layout that is not an edge label throws IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> f.removeEdgeLabel(e, new app.layout.CandidateQuery()));
  }

  @Test
  void geometryTextAndBoundingBox() {
    Graph2D g = new Graph2D();
    // An empty graph reports the empty rectangle (0,0,-1,-1).
    assertEquals(new Rectangle(0, 0, -1, -1), g.getBoundingBox());
    Node2 a = g.createNode(20, 20), b = g.createNode(100, 20);
    Edge e = g.createEdge(a, b);
    g.setNodeSize(b, 10, 10);
    // The default node is 30x30, so b, centred at x=100, has its left edge at 85; setNodeSize
    // keeps that corner where it is.
    assertEquals(85, g.getNodeX(b));
    g.setNodeCenter(b, 100, 100);
    g.setNodeLocation(a, 0, 0);
    assertEquals(15, g.getNodeCenterY(a));
    assertEquals(10, g.getNodeWidth(b));
    g.setNodeText(a, "x");
    g.setEdgeText(e, "e");
    assertEquals("x", g.getNodeText(a));
    assertEquals("e", g.getEdgeText(e));
    // With a at (0,0) and b being 10x10 centred at (100,100), the box runs from 0 to 105 on both
    // axes.
    assertEquals(new Rectangle(0, 0, 105, 105), g.getBoundingBox());
    g.setRealizerType((byte) 1);
    g.getNodeRealizer(b).setType((byte) 2);
    // setRealizerType sets the type of the edge realizers as well.
    assertEquals(1, g.getEdgeRealizer(e).getType());
    assertEquals(new Rectangle(95, 95, 10, 10), g.getBoundingBoxOfType((byte) 2));
    // When no item has the type, the empty rectangle is returned.
    assertEquals(new Rectangle(0, 0, -1, -1), g.getBoundingBoxOfType((byte) 3));
  }

  @Test
  void moveDrawingNodesAndBends() {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(25, 35), b = g.createNode(125, 35);
    ControlPoint bend = g.getEdgeRealizer(g.createEdge(a, b)).appendBend(60, 80);
    // setLocation moves the whole drawing so that its box starts at (100,50). The box started at
    // (10,20), from a's top-left, so everything shifts by (90,30): the bend goes to (150,110) and
    // the box stays 130 by 60.
    assertEquals(new Rectangle(100, 50, 130, 60), g.setLocation(100, 50));
    assertEquals(100, g.getNodeX(a));
    assertEquals(50, g.getNodeY(a));
    assertEquals(200, g.getNodeX(b));
    assertEquals(150, bend.getX());
    assertEquals(110, bend.getY());
    BendCursor bc = g.getBendCursor();
    bc.next();
    g.translateBends(bc, 1, 2);
    assertEquals(112, bend.getY());
    g.translateNodes(new NodeList(b).nodes(), -10, 0);
    assertEquals(190, g.getNodeX(b));
  }

  @Test
  void selectQueryAndClearSelection() {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(20, 20), b = g.createNode(200, 20);
    Edge e = g.createEdge(a, b);
    EdgePath p = g.getEdgeRealizer(e);
    ControlPoint bend = p.appendBend(100, 100);
    Port port = new Port(0, 0);
    g.getNodeRealizer(a).addPort(port);
    p.setLabelText("l");
    logStructure(g);
    g.setNodesSelected(g.nodes(), true);
    // A selection change made in bulk fires one 12 … 13 pair, not one event per node.
    assertEquals(List.of(12, 13), log);
    log.clear();
    g.setNodesSelected(new NodeList().nodes(), false);
    g.setEdgesSelected(new EdgeList().edges(), true);
    // Passing empty cursors fires nothing at all.
    assertEquals(List.of(), log);
    g.setEdgeSelected(e, true);
    g.setBendSelected(bend, true);
    g.setPortSelected(port, true);
    g.setSelected(p.getLabel(0), true);
    g.setSelected(g.getNodeRealizer(b).getLabel(), true);
    assertTrue(g.isNodeSelected(a) && g.isEdgeSelected(e) && g.isBendSelected(bend) && g.isPortSelected(port));
    assertEquals(2, g.getSelectedNodes().size());
    assertSame(e, g.getSelectedEdges().edge());
    assertSame(p.getLabel(0), g.getSelectedLabels().current());
    // Both the edge label and b's node label count as selected labels.
    assertEquals(2, g.getSelectedLabels().size());
    assertSame(bend, g.getSelectedBendCursor().bend());
    assertFalse(g.isSelectionEmpty());
    assertFalse(g.isSingleSelection());
    g.deselectAllNodes();
    // deselectAllNodes fires its own 12 … 13 pair.
    assertEquals(List.of(12, 13), log);
    assertFalse(g.isNodeSelected(a));
    assertTrue(g.isEdgeSelected(e));
    g.deselectAllEdges();
    g.deselectAllLabels();
    g.deselectAllPorts();
    // With only the bend still selected, the selection is a single item.
    assertTrue(g.isSingleSelection());
    assertTrue(g.isBendSelected(bend));
    g.deselectAllBends();
    assertTrue(g.isSelectionEmpty());
    // setAllSelected selects nodes and bends but not edges.
    g.setAllSelected(true);
    assertTrue(g.isNodeSelected(b) && g.isBendSelected(bend));
    assertFalse(g.isEdgeSelected(e));
    g.deselectAll();
    // The box holds a at (20,20) and the bend at (100,100), but not b at (200,20).
    g.selectInBox(new Rectangle(0, 0, 120, 120));
    assertTrue(g.isNodeSelected(a) && g.isBendSelected(bend));
    assertFalse(g.isNodeSelected(b));
  }

  @Test
  void eachSelectionChangeReachesTheSelectionListeners() {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(20, 20), b = g.createNode(200, 20);
    Edge e = g.createEdge(a, b);
    EdgePath p = g.getEdgeRealizer(e);
    ControlPoint bend = p.appendBend(100, 100);
    Port port = new Port(0, 0);
    g.getNodeRealizer(a).addPort(port);
    p.setLabelText("l");
    g.addSelectionListener(ev -> log.add(ev.getInitiator()));
    g.setNodeSelected(a, true);
    // Selecting a when it is already selected notifies no one, so a's realizer appears only once
    // before the final deselect.
    g.setNodeSelected(a, true);
    g.setEdgeSelected(e, true);
    g.setBendSelected(bend, true);
    g.setPortSelected(port, true);
    g.setSelected(p.getLabel(0), true);
    g.setSelected(g.getNodeRealizer(b).getLabel(), true);
    g.deselectAllNodes();
    NodeRealizer ra = g.getNodeRealizer(a);
    // The initiators show which object each change is reported on: the node's realizer, the edge
    // path, the bend, the port and each label.
    assertEquals(List.of(ra, p, bend, port, p.getLabel(0), g.getNodeRealizer(b).getLabel(), ra), log);
  }

  @Test
  void deleteSelectionRemovesItemsAndParts() {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(0, 0), b = g.createNode(100, 0), c = g.createNode(200, 0);
    Edge e1 = g.createEdge(a, b), e2 = g.createEdge(b, c);
    EdgePath p = g.getEdgeRealizer(e1);
    ControlPoint gone = p.appendBend(30, 30), kept = p.appendBend(60, 30);
    EdgeLabel[] ls = new EdgeLabel[3];
    for (int i = 0; i < 3; i++) {
      // Three labels are added, and two of them get selected for deletion.
      p.addLabel(ls[i] = p.getDefaultLabel());
    }
    NodeRealizer rb = g.getNodeRealizer(b);
    Port p0 = new Port(0, 0), p1 = new Port(5, 0);
    rb.addPort(p0);
    rb.addPort(p1);
    gone.setSelected(true);
    ls[0].setSelected(true);
    ls[2].setSelected(true);
    p1.setSelected(true);
    g.setEdgeSelected(e2, true);
    g.setNodeSelected(c, true);
    g.setEventHandler(new CursorVisitor() {
      public void visitEdges(Graph2D graph, app.graph.EdgeCursor ec) {
        log.add(ec.edge() + ":" + graph.getEdgeRealizer(ec.edge()).bendCount());
      }

      public void visitNodes(Graph2D graph, app.graph.NodeCursor nc) {
        log.add(nc.node() + ":" + graph.getNodeRealizer(nc.node()).portCount());
      }
    });
    String e1Name = e1.toString(), bName = b.toString();
    logStructure(g);
    g.deleteSelection();
    // Inside one batch pair, the handler sees e1 with both bends and b with both ports before
    // their selected parts go. Then c and the selected e2 are removed, while a, b and e1 stay.
    assertEquals(List.of(12, e1Name + ":2", 4, 5, bName + ":2", 2, 3, 13), log);
    assertEquals(2, g.nodeCount());
    assertEquals(1, g.edgeCount());
    assertSame(kept, p.getBend(0));
    assertEquals(1, p.bendCount());
    assertEquals(1, p.labelCount());
    assertSame(ls[1], p.getLabel(0));
    assertEquals(1, rb.portCount());
    assertSame(p0, rb.getPort(0));
    assertNull(e2.getGraph());
  }

  @Test
  void hitTestOverAllItemKinds() {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(50, 50), b = g.createNode(150, 50);
    Edge e = g.createEdge(a, b);
    EdgePath p = g.getEdgeRealizer(e);
    ControlPoint bend = p.appendBend(100, 100);
    p.setLabelText("L");
    Port port = new Port(15, 0);
    g.getNodeRealizer(a).addPort(port);
    HitList atNode = g.getHits(50, 50, false);
    assertSame(a, atNode.getHitNode());
    assertNull(atNode.getHitEdge());
    HitList atBend = g.getHits(100, 100, false);
    assertSame(e, atBend.getHitEdge());
    assertSame(bend, atBend.getHitBend());
    // The label sits at the edge's middle, which is near the bend, so one hit at (100,100) finds
    // the edge, the bend and the label, with the edge listed first.
    assertSame(p.getLabel(0), atBend.getHitLabel());
    assertNull(atBend.getHitNode());
    assertSame(e, atBend.items().current());
    assertSame(port, g.getHits(65, 50, false).getHitPort());
    // The two-argument getHits finds nothing at the unselected bend, but reports exactly the bend
    // once it is selected.
    assertFalse(g.getHits(100, 100).items().ok());
    bend.setSelected(true);
    HitList selected = g.getHits(100, 100);
    assertEquals(1, selected.items().size());
    assertSame(bend, selected.getHitBend());
  }

  @Test
  void reconnectRefreshesAndRestoreEdgeState() {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(0, 0), b = g.createNode(100, 0), c = g.createNode(100, 100);
    Edge e = g.createEdge(a, b);
    EdgePath p = g.getEdgeRealizer(e);
    Port pa = new Port(0, 5), pb = new Port(0, 5);
    g.getNodeRealizer(a).addPort(pa);
    g.getNodeRealizer(b).addPort(pb);
    Port.setSourcePort(pa, p);
    Port.setTargetPort(pb, p);
    // Changing only the target end drops the target port and keeps the source port.
    g.reconnectEdgeSimple(e, a, c);
    assertSame(c, e.target());
    assertNull(Port.getTargetPort(p));
    assertSame(pa, Port.getSourcePort(p));
    // Reconnecting both ends drops the source port as well.
    g.reconnectEdge(e, b, null, 0, c, null, 0);
    assertNull(Port.getSourcePort(p));

    Port.setSourcePort(pb, p);
    ControlPoint b1 = p.appendBend(50, 50), b2 = p.appendBend(80, 60);
    p.setSourcePoint(new Point(0, 5));
    p.setSourceArrow(Arrow.STANDARD);
    p.setLabelText("t");
    AnchoredBox labelBox = p.getLabel(0).bounds();
    // The flags name the parts to keep. With ALL, bends, the source point, the port, the arrow and
    // the label box all stay as they are.
    g.restoreEdgeState(e, Graph2D.ALL);
    assertSame(b1, p.getBend(0));
    assertSame(b2, p.getBend(1));
    assertEquals(5, p.getSourcePoint().getY());
    assertSame(pb, Port.getSourcePort(p));
    assertSame(Arrow.STANDARD, p.getSourceArrow());
    assertSameBox(labelBox, p.getLabel(0).bounds());
    // Keeping only labels and styles resets the bends, the source point and the source port, while
    // the arrow and the label box stay.
    g.restoreEdgeState(e, Graph2D.LABELS | Graph2D.STYLES);
    assertEquals(0, p.bendCount());
    assertEquals(Point.ORIGIN, p.getSourcePoint());
    assertNull(Port.getSourcePort(p));
    assertSame(Arrow.STANDARD, p.getSourceArrow());
    assertSameBox(labelBox, p.getLabel(0).bounds());
    p.appendBend(0, 200);
    g.restoreEdgeState(e, Graph2D.BENDS | Graph2D.PORTS);
    assertEquals(1, p.bendCount());
    // Keeping bends and ports this time moves the label from where it was.
    assertNotEquals(labelBox, p.getLabel(0).bounds());
  }

  /**
   * Compares the anchor and the width with a tolerance, because the restored box can differ by
   * rounding.
   */
  private static void assertSameBox(AnchoredBox expected, AnchoredBox actual) {
    assertEquals(expected.getAnchor().x, actual.getAnchor().x, 1e-9);
    assertEquals(expected.getAnchor().y, actual.getAnchor().y, 1e-9);
    assertEquals(expected.getSize().getWidth(), actual.getSize().getWidth(), 1e-9);
  }

  @Test
  void listenersHandlersAndFireMethods() throws Exception {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode();
    g.createEdge(a, g.createNode());
    GraphListener once = new GraphListener() {
      public void onGraph2DEvent(GraphEvent ev) {
        log.add("once");
        // A listener that removes itself while being called still sees the current event but no
        // later ones.
        ev.getGraph().removeGraphListener(this);
      }
    };
    g.addGraphListener(once);
    g.addGraphListener((GraphListener) ev -> log.add(ev.getPropertyName() + "=" + ev.getOldValue() + ">" + ev.getNewValue()));
    URL url = URI.create("http://x").toURL();
    g.setURL(url);
    g.setURL(null);
    assertEquals(List.of("once", "URL=null>http://x", "URL=http://x>null"), log);
    assertFalse(g.getGraphListeners().next() == once);
    log.clear();
    SelectionListener self = new SelectionListener() {
      public void onGraph2DSelectionEvent(SelectionEvent ev) {
        log.add(ev.getGraph() == g ? ev.getInitiator() : "?");
        g.removeSelectionListener(this);
      }
    };
    g.addSelectionListener(self);
    g.addSelectionListener(ev -> log.add("other"));
    g.fireSelectionChanged("i");
    g.fireSelectionChanged("j");
    // The selection listener removes itself during "i", yet the other listener still receives that
    // same event; "j" reaches only the other listener.
    assertEquals(List.of("i", "other", "other"), log);
    assertTrue(g.getSelectionListeners().hasNext());
    ObjectListener ol = new ObjectListener() {};
    g.addObjectListener(ol);
    assertSame(ol, g.getObjectListenerCursor().current());
    g.removeObjectListener(ol);
    assertEquals(0, g.getObjectListenerCursor().size());
    log.clear();
    g.fireNodesChanged(g.nodes());
    // With no event handler set, fireNodesChanged logs nothing.
    assertNull(g.getEventHandler());
    g.setEventHandler(new CursorVisitor() {
      public void visitEdges(Graph2D graph, app.graph.EdgeCursor ec) {
        log.add("edges" + ec.size());
      }

      public void visitNodes(Graph2D graph, app.graph.NodeCursor nc) {
        log.add("nodes" + nc.size());
      }
    });
    logStructure(g);
    g.fireAllChanged();
    // fireAllChanged visits the 2 nodes and then the 1 edge inside one batch pair.
    assertEquals(List.of(12, "nodes2", "edges1", 13), log);
  }

  /**
   * A mode that writes its calls to the log.
   */
  private class Mode implements GraphMode {
    final String name;

    Mode(String name) {
      this.name = name;
    }

    public void uninstall() {
      log.add(name + ".uninstall");
    }

    public void update(double x, double y, double w, double h) {
      // Logs the sum of the four values, so update(1,2,3,4) shows up as 10.0.
      log.add(name + ".update" + (x + y + w + h));
    }

    public void updateView() {
      log.add(name + ".view");
    }
  }

  /**
   * A mode that also accepts commit calls, used to test commitActiveMode.
   */
  private class Host extends Mode implements ConnectorHost {
    Host(String name) {
      super(name);
    }

    public void commit() {
      log.add(name + ".commit");
    }
  }

  @Test
  void modeList() {
    Graph2D g = new Graph2D();
    assertNull(g.getActiveMode());
    Mode m1 = new Mode("m1"), m2 = new Mode("m2");
    Host h = new Host("h");
    g.addMode(m1);
    g.addMode(m2);
    assertSame(m1, g.getActiveMode());
    g.setActiveMode(m2);
    assertSame(m2, g.getActiveMode());
    g.removeMode(m2);
    // Removing the active mode makes the remaining m1 active again.
    assertSame(m1, g.getActiveMode());
    // Committing a mode that is not a ConnectorHost logs nothing; only h logs a commit.
    g.commitActiveMode();
    g.addMode(h);
    g.setActiveMode(h);
    g.commitActiveMode();
    g.uninstallModes();
    g.updateModes(1, 2, 3, 4);
    g.updateViews();
    assertEquals(List.of("h.commit", "m1.uninstall", "h.uninstall", "m1.update10.0", "h.update10.0", "m1.view", "h.view"), log);
    // uninstallModes calls each mode in the order added but keeps both in the list.
    assertEquals(2, g.getModeCursor().size());
  }

  @Test
  void selectionAsFilterAndBooleanMap() {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(), b = g.createNode();
    g.setNodeSelected(a, true);
    NodePredicate p = new NodePredicate(g);
    assertTrue(p.accept(a));
    assertFalse(p.accept(b));
    // The predicate casts its argument, so anything that is not a node throws ClassCastException.
    assertThrows(ClassCastException.class, () -> p.accept("x"));
    BoolAdapter map = new BoolAdapter(g);
    // The adapter writes through to the graph's selection and reads from it.
    map.setBool(b, true);
    assertTrue(g.isNodeSelected(b));
    assertEquals(Boolean.TRUE, map.get(b));
    map.setBool(a, false);
    assertFalse(map.getBool(a));
  }
}
