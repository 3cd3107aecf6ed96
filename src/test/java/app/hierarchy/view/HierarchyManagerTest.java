/*
 * Drives a HierarchyManager over a graph that starts with a group node, a folder node and two
 * plain nodes, and collects every HierarchyEvent it fires into a list. Moving a node into a folder
 * replaces it with a new node in the folder's inner graph, so tests look moved nodes up again
 * through children. Edges that cross into a folder become inter-edges of the outer graph; the
 * edges helper resolves them back to their real ends. Further tests cover the tree drop handler,
 * the hierarchy-aware data maps, the name comparator, the child iterator, graph-event forwarding,
 * listener installation and the context adapter.
 */
package app.hierarchy.view;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Insets;
import app.geom.Size;
import app.graph.BaseGraph;
import app.graph.EdgeCursor;
import app.graph.GraphEvent;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.table.Graph2D;
import app.table.SelectionEventTracker;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import org.junit.jupiter.api.Test;

class HierarchyManagerTest {
  final Graph2D g = new Graph2D();
  final HierarchyManager hs = new HierarchyManager(g);
  final List<HierarchyEvent> events = new ArrayList<>();
  final Node2 grp = hs.createGroupNode(g);
  final Node2 folder = hs.createFolderNode(g);
  /**
   * The labels are crossed on purpose: node a has the text "b" and node b has "a", so sorting by
   * text puts b before a.
   */
  final Node2 a = g.createNode(0, 0, "b");
  final Node2 b = g.createNode(0, 0, "a");

  HierarchyManagerTest() {
    // The listener records every event from construction on, so tests that count events clear the
    // list first.
    hs.addHierarchyListener(events::add);
  }

  @Test
  void keepsParentsChildrenDepthAndFollowsRemovals() {
    // Any inner graph of a folder maps back to its manager, while a graph outside any hierarchy
    // maps to null.
    assertSame(hs, HierarchyManager.forGraph(hs.getInnerGraph(folder)));
    assertNull(HierarchyManager.forGraph(new BaseGraph()));
    hs.collect(new NodeList(a), grp);
    hs.collect(new NodeList(grp), folder);
    // Collecting grp into the folder moved it into the inner graph as a new node, and its child
    // with it, so both are looked up anew here.
    Node2 inGroup = hs.children(folder).node();
    assertSame(hs.getInnerGraph(folder), inGroup.getGraph());
    Node2 movedA = hs.children(inGroup).node();
    assertSame(inGroup.getGraph(), movedA.getGraph());
    // The original a is left with no graph, which shows it was replaced rather than moved.
    assertNull(a.getGraph());
    assertEquals(2, hs.getDepth(movedA));
    assertTrue(hs.isGroupNode(inGroup));
    // Collecting a folder under its own descendant is refused, so the folder stays at the top
    // level.
    hs.collect(new NodeList(folder), movedA); // not under its own descendant
    assertNull(hs.getParentNode(folder));
    assertEquals(List.of(folder), new ArrayList<Object>(hs.getFolderNodes(g, true)));
    // Removing the group node from the inner graph gives its child to the folder, the group's
    // parent.
    hs.getInnerGraph(folder).removeNode(inGroup);
    assertSame(folder, hs.getParentNode(movedA));
    // Removing the folder from the top graph takes its inner graph out of the hierarchy and fires
    // REMOVED for the nodes in it.
    g.removeNode(folder);
    assertFalse(hs.isFolderNode(folder));
    assertNull(HierarchyManager.forGraph(movedA.getGraph())); // the inner graph left the hierarchy
    assertTrue(events.stream().anyMatch(e -> e.getType() == HierarchyEvent.REMOVED && e.getTarget() == movedA));
  }

  /** "source>target" by label text for every edge of the graph; inter-edges by their real ends. */
  List<String> edges(Graph2D graph) {
    List<String> ends = new ArrayList<>();
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      // The real ends give the node inside a folder rather than the folder the edge is drawn to,
      // and the label comes from that node's own graph, which may be an inner graph; "*" marks an
      // inter-edge.
      Node2 s = hs.getRealSource(ec.edge()), t = hs.getRealTarget(ec.edge());
      ends.add(((Graph2D) s.getGraph()).getNodeRealizer(s).getLabelText() + ">"
          + ((Graph2D) t.getGraph()).getNodeRealizer(t).getLabelText() + (hs.isInterEdge(ec.edge()) ? "*" : ""));
    }
    return ends;
  }

  @Test
  void nodesMovedIntoAFolderAndBackKeepTheirEdges() {
    Node2 outer = hs.createGroupNode(g);
    Node2 inner = hs.createGroupNode(g);
    Node2[] n = {a, g.createNode(0, 0, "B"), g.createNode(0, 0, "C"), g.createNode(0, 0, "D"), g.createNode(0, 0, "E")};
    NodeList de = new NodeList(n[3]);
    de.add(n[4]);
    hs.collect(new NodeList(inner), outer);
    hs.collect(new NodeList(n[1]), outer);
    hs.collect(new NodeList(n[2]), outer);
    hs.collect(de, inner); // b, Outer{B, C, Inner{D, E}}
    // Index pairs give the edges b>B, B>D, C>E, D>E and E>b, where n[0] is node a with the label
    // "b".
    int[][] pairs = {{0, 1}, {1, 3}, {2, 4}, {3, 4}, {4, 0}};
    for (int[] p : pairs) {
      g.createEdge(n[p[0]], n[p[1]]);
    }
    List<String> before = edges(g);
    // Only D>E stays wholly inside the folder; the three edges with one end in D or E become
    // inter-edges of the top graph, and b>B is untouched.
    hs.collect(de, folder);
    Graph2D in = hs.getInnerGraph(folder);
    assertEquals(List.of("D>E"), edges(in));
    assertEquals(List.of("b>B", "B>D*", "E>b*", "C>E*"), edges(g));
    assertEquals(3, folder.getEdgeCount()); // the inter-edges are drawn to the folder
    // Collecting the folder's nodes back into the inner group dissolves the inter-edges, leaving
    // the same five edges between the same labels as before.
    hs.collect(new NodeList(in.nodes()), inner);
    assertEquals(0, in.edgeCount());
    assertEquals(new HashSet<>(before), new HashSet<>(edges(g)));
    assertEquals(5, g.edgeCount());
  }

  @Test
  void anInterEdgeMovedOneFolderDeeperKeepsItsData() {
    g.createEdge(a, b);
    hs.collect(new NodeList(a), folder);
    Node2 inF1 = hs.children(folder).node();
    Node2 deeper = hs.createFolderNode(hs.getInnerGraph(folder));
    // User data put on the inter-edge's data must survive the inner node moving one folder deeper.
    hs.getInterEdgeData(g.edges().edge()).putUserData("note", "kept");
    hs.collect(new NodeList(inF1), deeper);
    assertEquals(List.of("b>a*"), edges(g));
    assertEquals("kept", hs.getInterEdgeData(g.edges().edge()).getUserData("note"));
  }

  @Test
  void treeTransferHandlerMovesDroppedNodesIntoTheSelectedTarget() throws Exception {
    TreeTransferHandler handler = new TreeTransferHandler(hs);
    TreePath[] selected = {new TreePath(new Object[] {g, a})};
    // The tree's selection reads from a mutable array, so the test can choose the drop target
    // after the transferable has captured the dragged path to a.
    JTree tree = new JTree() { // the selection of a hierarchy tree over the graph's nodes
      public TreePath getSelectionPath() {
        return selected[0];
      }

      public TreePath[] getSelectionPaths() {
        return selected.clone();
      }
    };
    // The transferable captures a as the dragged node while a's path is selected; the same
    // transferable is then dropped three times on different targets.
    SelectionTransferable t = (SelectionTransferable) handler.createTransferable(tree);
    selected[0] = new TreePath(new Object[] {g, grp});
    assertTrue(handler.importData(tree, t));
    assertSame(grp, hs.getParentNode(a));
    // Dropping on a plain node moves the dragged node to that node's parent; b is at the top
    // level, so a ends with no parent.
    selected[0] = new TreePath(new Object[] {g, b}); // a plain node: its parent, here none
    assertTrue(handler.importData(tree, t));
    assertNull(hs.getParentNode(a));
    // Dropping on a folder moves a into its inner graph as its only node.
    selected[0] = new TreePath(new Object[] {g, folder});
    assertTrue(handler.importData(tree, t));
    assertEquals(1, hs.getInnerGraph(folder).nodeCount());
    assertEquals(TreeTransferHandler.MOVE, handler.getSourceActions(tree));
    // importData refuses data that is not a selection transferable.
    assertFalse(handler.importData(tree, new StringSelection("x")));
  }

  @Test
  void dataMapsAnswerForTheHierarchy() {
    hs.collect(new NodeList(a), grp);
    assertSame(a, new IdentityMap().get(a));
    assertSame(grp, new ParentNodeMap(hs).get(a));
    assertTrue(new GroupNodeMap(hs).getBool(grp));
    assertEquals(Boolean.FALSE, new GroupNodeMap(hs).get(a));
    GroupNode gn = new GroupNode();
    gn.setInsets(new Insets(1, 2, 3, 4));
    g.setNodeRealizer(grp, gn);
    DefaultInsetsMap insets = new DefaultInsetsMap(new InsetsLookup(g));
    assertEquals(2, ((Insets) insets.get(grp)).left);
    // A plain node still gets non-zero default insets, here a top of 15.
    assertEquals(15, ((Insets) insets.get(a)).top);
    SizeMap sizes = new SizeMap(g);
    // A group's size entry is its realizer's minimum size; a plain node's height is 0.
    assertEquals(gn.getMinimumSize().getWidth(), ((Size) sizes.get(grp)).getWidth());
    assertEquals(0, ((Size) sizes.get(a)).getHeight());
  }

  @Test
  void nameComparatorPutsFoldersLastThenSortsByText() {
    // A node made inside the folder's inner graph is sorted together with top-level nodes.
    Node2 inner = hs.getInnerGraph(folder).createNode(0, 0, "0");
    List<Node2> nodes = new ArrayList<>(List.of(folder, a, inner, b));
    nodes.sort(new NameComparator(hs));
    // Non-folders come first in text order, "0" before "a" before "b", and the folder comes last.
    assertEquals(List.of(inner, b, a, folder), nodes);
  }

  @Test
  void nodeIteratorWalksTheChildrenInOrderAndWraps() {
    Node2 c = g.createNode();
    NodeList kids = new NodeList(a);
    kids.add(b);
    kids.add(c);
    hs.collect(kids, grp);
    // The children cursor is a NodeIterator that walks in the order the nodes were collected.
    NodeIterator it = (NodeIterator) hs.children(grp);
    assertEquals(3, it.size());
    List<Object> seen = new ArrayList<>();
    for (; it.ok(); it.next()) {
      seen.add(it.node());
    }
    assertEquals(List.of(a, b, c), seen);
    // From the last child, cyclicNext wraps round to the first and cyclicPrev wraps back to the
    // last.
    it.toLast();
    it.cyclicNext();
    assertSame(a, it.current());
    it.cyclicPrev();
    assertSame(c, it.node());
  }

  @Test
  void graphEventHandlerRefreshesOnlyOnItsEventTypes() {
    GraphEventHandler handler = new GraphEventHandler(hs);
    events.clear();
    // One event is fed for each of the types 0 to 13; only 9 of the 14 make the handler fire a
    // hierarchy event.
    for (int type = 0; type <= 13; type++) {
      handler.onGraphEvent(new GraphEvent(g, (byte) type, null));
    }
    assertEquals(9, events.size());
    assertSame(g, events.get(0).getTargetGraph());
  }

  @Test
  void listenerInstallerListensToEveryGraph() {
    List<Object> calls = new ArrayList<>();
    SelectionEventTracker tracker = new SelectionEventTracker() {
      protected void onSelectionChanged(Graph2D graph) {
        calls.add(graph);
      }
    };
    // The installer adds the tracker to each graph it handles; creating a node then reports
    // exactly one selection change, for g.
    ListenerInstaller installer = new ListenerInstaller(new GraphListenerOwner(tracker));
    installer.handle(g);
    Iterator it = g.getSelectionListeners();
    assertSame(tracker, it.next());
    g.createNode();
    assertEquals(List.of(g), calls);
    BaseGraph plain = new BaseGraph();
    // A plain BaseGraph also gets a listener.
    installer.handle(plain);
    assertTrue(plain.hasListeners());
  }

  @Test
  void contextAdapterForwardsEveryCall() {
    // Each stub method returns a distinct prefix so every call through the adapter can be traced
    // to its target.
    NodePairSource source = new NodePairSource() {
      public Node2 getSourceNode() {
        return a;
      }

      public Node2 getTargetNode() {
        return b;
      }

      public Object lookup(String key) {
        return "l" + key;
      }

      public Object get(String key) {
        return "g" + key;
      }

      public Object put(String key, Object value) {
        return key + value;
      }
    };
    NodePairContext ctx = new ContextAdapter(source);
    assertSame(a, ctx.getSourceNode());
    assertSame(b, ctx.getTargetNode());
    assertEquals("lk", ctx.lookup("k"));
    assertEquals("gk", ctx.get("k"));
    assertEquals("kv", ctx.put("k", "v"));
  }

  @Test
  void hierarchyEventsDescribeMovesAndNewFolders() {
    events.clear();
    // A move reports the moved node as target and its new parent as value, with no target graph.
    hs.collect(new NodeList(a), grp);
    HierarchyEvent moved = events.get(0);
    assertSame(hs, moved.getOwner());
    assertEquals(HierarchyEvent.MOVED, moved.getType());
    assertSame(a, moved.getTarget());
    assertSame(grp, moved.getValue());
    assertNull(moved.getTargetGraph());
    // Creating a folder reports the folder as target and its new inner graph as value, as the last
    // event.
    Node2 f = hs.createFolderNode(g);
    HierarchyEvent created = events.get(events.size() - 1);
    assertSame(f, created.getTarget());
    assertSame(hs.getInnerGraph(f), created.getValue());
  }
}
