/*
 * Exercises the selection-driven editing actions of the table package against one graph, hierarchy
 * manager and viewport that are built fresh for each test. Two helpers create 30 by 30 nodes and
 * group nodes. Each test builds a small scene, runs one action or helper through actionPerformed,
 * runOn or a direct call, and then checks the graph, the hierarchy and the realizers. The
 * hierarchy manager and the viewport are both built on g before any node exists, so actions given
 * this view work on the same graph and hierarchy that the helpers fill.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeList;
import app.hierarchy.view.GroupNode;
import app.hierarchy.view.HierarchyManager;
import app.table.group.GroupNodeLocator;
import app.table.group.GroupRealizer;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.swing.JButton;
import org.junit.jupiter.api.Test;

class SelectionActionsTest {
  Graph2D g = new Graph2D();
  /**
   * Bound to g here so that the group helper and the actions under test share one hierarchy;
   * findHierarchyManager(g) is expected to return this very instance.
   */
  HierarchyManager state = new HierarchyManager(g);
  GraphViewport view = new GraphViewport(g);

  /**
   * Every node is 30 by 30, which the width and position checks below rely on; selection is set
   * right after the frame so the node counts as selected from the start.
   */
  Node2 node(double x, double y, boolean selected) {
    Node2 n = g.createNode();
    g.getNodeRealizer(n).setFrame(x, y, 30, 30);
    g.setNodeSelected(n, selected);
    return n;
  }

  /**
   * The group node is created first and the children are then moved under it with collect, so a
   * group built from an existing group nests it one level deeper.
   */
  Node2 group(Node2... children) {
    Node2 p = state.createGroupNode(g);
    NodeList list = new NodeList();
    for (Node2 c : children) {
      list.add(c);
    }
    state.collect(list, p);
    return p;
  }

  @Test
  void filterDeletesTheSelectedPartsInOneBracketAndNothingElse() {
    Node2 a = node(0, 0, false);
    Node2 b = node(100, 0, false);
    Node2 doomed = node(200, 0, true);
    Node2 keptChild = node(300, 0, false);
    // keptChild is unselected while its group is selected, so the assertions show that deleting
    // the group node leaves its child in the graph.
    Node2 groupNode = group(keptChild);
    g.setNodeSelected(groupNode, true);
    EdgePath path = g.getEdgeRealizer(g.createEdge(a, b));
    // Only the first bend is selected, so the second one at x 60 must survive and move to index 0.
    path.appendBend(50, 50).setSelected(true);
    path.appendBend(60, 50);
    EdgeLabel keptLabel = path.getDefaultLabel();
    // The two labels fetched here are distinct objects; only the second is selected, and
    // afterwards keptLabel must be the single label left at index 0.
    EdgeLabel edgeLabel = path.getDefaultLabel();
    path.addLabel(keptLabel);
    path.addLabel(edgeLabel);
    edgeLabel.setSelected(true);
    Edge selectedEdge = g.createEdge(b, a);
    g.setEdgeSelected(selectedEdge, true);
    g.createEdge(doomed, a);
    NodeRealizer ra = g.getNodeRealizer(a);
    Port keptPort = new Port(0, 0);
    Port port = new Port(5, 0);
    ra.addPort(keptPort);
    ra.addPort(port);
    port.setSelected(true);
    NodeLabel nodeLabel = ra.createNodeLabel();
    ra.addLabel(nodeLabel);
    nodeLabel.setSelected(true);
    GroupRealizer table = new GroupRealizer();
    Node2 t = g.createNode(table);
    // The selected tree node of size 40 and the selected item of size 20 should both be deleted;
    // the width checks show the table shrinking by 40, from 70 to 30.
    table.getGroupTree().addNode(40).setSelected(true);
    table.getGroupTree().addItem(20).setSelected(true);
    NodeLabel columnLabel = table.createNodeLabel();
    // The column label is bound to tree node 1 through a GroupNodeLocator parameter, and
    // table.labelCount is still 1 after the run.
    columnLabel.setLabelModel(new GroupNodeLocator(2), GroupNodeLocator.createParameter(table.getGroupTree().getNode(1), true, 0));
    table.addLabel(columnLabel);
    assertEquals(70, table.getWidth());

    List<Integer> types = new ArrayList<>();
    // Records the type of every graph event so the run can be checked for a single type 12 event
    // at the start and a type 13 event at the end, around all removals.
    g.addGraphListener((app.graph.GraphListener) e -> types.add(e.getType()));
    List<Node2> removed = new ArrayList<>();
    // The override records each node handed to removeNode and still calls super, so the list shows
    // which nodes were deleted and in which order.
    SelectionFilterAction action = new SelectionFilterAction(view) {
      protected void removeNode(Graph2D graph, Node2 n) {
        removed.add(n);
        super.removeNode(graph, n);
      }
    };
    // MODE_ALL widens the filter to every kind of selected part, not only nodes and edges.
    action.setFilterMask(SelectionFilterAction.MODE_ALL);
    action.actionPerformed(new ActionEvent(this, 0, "delete"));

    assertEquals(12, (int) types.get(0));
    assertEquals(13, (int) types.get(types.size() - 1));
    assertEquals(1, types.stream().filter(x -> x == 12).count());
    assertEquals(1, path.bendCount());
    assertEquals(60, path.getBend(0).getX());
    assertEquals(1, path.labelCount());
    assertSame(keptLabel, path.getLabel(0));
    assertFalse(g.contains(selectedEdge));
    // Only the two selected nodes pass through removeNode, in the order they were created: doomed
    // before groupNode.
    assertEquals(List.of(doomed, groupNode), removed);
    assertTrue(g.contains(keptChild) && g.contains(a) && g.contains(b) && g.contains(t));
    assertEquals(1, ra.portCount());
    assertSame(keptPort, ra.getPort(0));
    assertEquals(1, ra.labelCount());
    assertEquals(1, table.getGroupTree().getNodeCount());
    assertEquals(1, table.getGroupTree().getItemCount());
    assertEquals(30, table.getWidth());
    assertEquals(30, table.getHeight());
    assertEquals(1, table.labelCount());
  }

  @Test
  void defaultMaskKeepsTableLinesAndPlainNodesNeedTheirBit() {
    GroupRealizer table = new GroupRealizer();
    g.createNode(table);
    table.getGroupTree().addNode(40).setSelected(true);
    Node2 n = node(0, 0, true);
    SelectionFilterAction action = new SelectionFilterAction(view);
    // With the MODE_NODES bit cleared from the default mask, the selected plain node stays; the
    // tree still has 2 nodes afterwards, so the default mask leaves the selected table line alone
    // too.
    action.setFilterMask(action.getFilterMask() & ~SelectionFilterAction.MODE_NODES);
    action.runOn(view);
    assertEquals(2, table.getGroupTree().getNodeCount());
    assertTrue(g.contains(n));
  }

  @Test
  void adjustReleasesSelectedGroupsAndMovesThemWithTheirFormerChildren() {
    Node2 c1 = node(10, 10, false);
    Node2 c2 = node(50, 30, false);
    Node2 p = group(c1, c2);
    GroupNode look = new GroupNode();
    look.setAutoSize(true);
    // The group's realizer becomes a BendableItem holding the auto-sizing GroupNode look, framed
    // at 0,0 with size 100 by 80 around children at x 10 and x 50.
    BendableItem item = new BendableItem(new NodeRealizer[] {look, new DefaultNodeRealizer()});
    item.setFrame(0, 0, 100, 80);
    g.setNodeRealizer(p, item);
    g.setNodeSelected(p, true);
    Node2 plain = node(200, 200, true);
    List<Node2> heard = new ArrayList<>();
    EdgeAdjustAction action = new EdgeAdjustAction(view);
    action.setItemListener(new NodeListener() {
      public void nodeAdded(Node2 node) {
        heard.add(node);
      }

      public void nodeRemoved(Node2 node) {
        heard.add(node);
      }
    });
    // After the run p is no longer a group and c1 has no parent; the item moved from 0,0 to 50,40
    // and each former child moved by the same 50,40, so c1 goes from x 10 to 60 and c2 from y 30
    // to 70, while the unrelated selected node stays at x 200.
    action.actionPerformed(new ActionEvent(this, 0, "adjust"));

    assertFalse(state.isGroupNode(p));
    assertNull(state.getParentNode(c1));
    // p is reported to the item listener twice, and no other node is reported.
    assertEquals(List.of(p, p), heard);
    assertEquals(50, item.getX());
    assertEquals(40, item.getY());
    assertEquals(60, g.getNodeRealizer(c1).getX());
    assertEquals(70, g.getNodeRealizer(c2).getY());
    assertEquals(200, g.getNodeRealizer(plain).getX());
    assertFalse(look.isAutoSize());
    assertFalse(item.isSynchronized());
    assertTrue(g.isNodeSelected(p));
  }

  @Test
  void editGroupsTheSelectedNodesAndRestoresTheSelectionWhenAsked() {
    Node2 a = node(0, 0, true);
    Node2 b = node(100, 50, true);
    Node2 c = node(300, 0, false);
    Node2 outer = group(a, b);
    class Clearing extends EditItemsAction {
      Clearing() {
        super(view);
      }

      /**
       * The override clears the selection at the point where the undo record is made, so the
       * assertions below show the action reselecting a and b itself while restoreSelection is on.
       */
      protected void recordEdit(app.base.ItemList undoUnit, Graph2D graph) {
        graph.deselectAll();
      }
    }
    Clearing action = new Clearing();
    // a and b are already children of outer, so the new group is placed inside outer; its frame
    // spans from a at x 0 to b's right edge at 100 + 30 = 130.
    action.actionPerformed(new ActionEvent(this, 0, "edit"));
    Node2 grp = state.getParentNode(a);
    assertTrue(state.isGroupNode(grp));
    assertSame(grp, state.getParentNode(b));
    assertSame(outer, state.getParentNode(grp));
    assertNull(state.getParentNode(c));
    assertEquals(0, g.getNodeRealizer(grp).getX());
    assertEquals(130, g.getNodeRealizer(grp).getWidth());
    assertTrue(g.isNodeSelected(a) && g.isNodeSelected(b));

    // With restoring off, the selection cleared in recordEdit stays cleared.
    action.setRestoreSelection(false);
    action.performEdit(view);
    assertFalse(g.isNodeSelected(a));
  }

  @Test
  void linkAddsOneNodeToTheSelectionInTheMostCommonGroup() {
    Node2 a = node(0, 0, true);
    Node2 b = node(50, 0, true);
    Node2 c = node(100, 0, true);
    node(150, 0, false);
    Node2 p = group(a, b);
    int before = g.nodeCount();
    // Two of the three selected nodes are in p, so the new link node goes into p; it gets one
    // incoming edge without bends from each selected node and becomes the only selected node.
    new LinkSelectionAction(view, true).runOn(view);
    assertEquals(before + 1, g.nodeCount());
    Node2 link = g.getSelectedNodes().node();
    assertEquals(1, g.getSelectedNodes().size());
    assertEquals(3, link.inEdges().size());
    assertEquals(0, link.outEdges().size());
    assertSame(p, state.getParentNode(link));
    assertEquals(0, g.getEdgeRealizer(link.inEdges().edge()).bendCount());

    g.setNodeSelected(link, false);
    g.setNodeSelected(a, true);
    g.setNodeSelected(c, true);
    // With the flag false, the edges point away from the link node; with a in p and c at top
    // level, the link node ends up with no parent.
    new LinkSelectionAction(view, false).runOn(view);
    Node2 second = g.getSelectedNodes().node();
    assertEquals(2, second.outEdges().size());
    assertNull(state.getParentNode(second));
  }

  @Test
  void relatedSelectorCollectsAncestorsAndTheEdgesAmongThem() {
    Node2 a = node(0, 0, true);
    Node2 b = node(50, 0, true);
    Node2 x = node(200, 0, false);
    Node2 p = group(a, b);
    Node2 q = group(p);
    Edge ap = g.createEdge(a, p);
    Edge pq = g.createEdge(p, q);
    g.createEdge(a, x);
    // With a and b selected, the selector adds their ancestors p and q and the edges whose ends
    // both lie in that set, ap and pq, while x and the edge from a to x stay out.
    RelatedItemsSelector selector = new RelatedItemsSelector(g);
    selector.select();
    assertEquals(4, g.getSelectedNodes().size());
    assertTrue(g.isNodeSelected(q) && !g.isNodeSelected(x));
    assertEquals(2, g.getSelectedEdges().size());
    assertTrue(g.isEdgeSelected(ap) && g.isEdgeSelected(pq));

    Set[] result = new Set[2];
    // The handler receives the node and edge sets; with includeSelected off, the seed a is left
    // out, and so is ap, which touches it, leaving p, q and pq.
    selector.resultHandler = (nodes, edges) -> {
      result[0] = nodes;
      result[1] = edges;
    };
    g.deselectAll();
    g.setNodeSelected(a, true);
    selector.setIncludeSelected(false);
    selector.select();
    assertEquals(Set.of(p, q), result[0]);
    assertEquals(Set.of(pq), result[1]);
  }

  @Test
  void resizeHandlesPaintOutsideTheNodeAndAreFoundByPoint() {
    List<String> drawn = new ArrayList<>();
    class Squares extends ResizeHandles {
      Squares(int mask) {
        super(mask);
      }

      /**
       * Records each handle's id and centre so that the order and placement can be checked, and
       * paints a 3 pixel square around the centre.
       */
      protected void drawHandle(byte id, double x, double y, java.awt.Graphics2D gfx) {
        drawn.add(id + "@" + (int) x + "," + (int) y);
        gfx.fillRect((int) x - 1, (int) y - 1, 3, 3);
      }

      /**
       * A point hits a handle when it lies within 3 of the handle centre on both axes.
       */
      protected boolean hitHandle(byte id, double x, double y, double px, double py) {
        return Math.abs(px - x) <= 3 && Math.abs(py - y) <= 3;
      }
    }
    NodeRealizer r = new DefaultNodeRealizer();
    // Frame x 10..110, y 20..60; handles sit 6 outside it: 10 - 6 = 4 and 110 + 6 = 116 across, 20
    // - 6 = 14 and 60 + 6 = 66 down, with the middles at 60 and 40.
    r.setFrame(10, 20, 100, 40);
    BufferedImage img = new BufferedImage(130, 80, BufferedImage.TYPE_INT_ARGB);
    new Squares(255).paint(r, img.createGraphics());
    // Painting order is the top row 0, 1, 2, then the left and right middles 6 and 7, then the
    // bottom row 3, 4, 5.
    assertEquals(List.of("0@4,14", "1@60,14", "2@116,14", "6@4,40", "7@116,40", "3@4,66", "4@60,66", "5@116,66"), drawn);
    assertEquals(NodeRealizer.SELECTION_COLOR.getRGB(), img.getRGB(116, 66));
    PortLocator all = new Squares(255);
    // 117,65 is within 3 of handle 5 at 116,66; 60,40 is on no handle and yields 8, and with mask
    // 0x20 the point on handle 0 also yields 8 while handle 3 is still found.
    assertEquals(5, all.handleAt(r, 117, 65));
    assertEquals(7, all.handleAt(r, 116, 40));
    assertEquals(8, all.handleAt(r, 60, 40));
    assertEquals(8, new Squares(0x20).handleAt(r, 4, 14));
    assertEquals(3, new Squares(0x20).handleAt(r, 4, 66));
  }

  @Test
  void graphActionFindsTheViewAndReportsToItsListener() {
    GraphAction action = new GraphAction("test", view) {
      public void actionPerformed(ActionEvent e) {
      }
    };
    GraphViewport other = new GraphViewport(new Graph2D());
    JButton inOther = new JButton();
    other.add(inOther);
    // The button lies inside other, so that viewport is returned; an event whose source is not a
    // component falls back to the action's own view.
    assertSame(other, action.findController(new ActionEvent(inOther, 0, "")));
    assertSame(view, action.findController(new ActionEvent(this, 0, "")));
    assertSame(state, action.findHierarchyManager(g));
    assertTrue(action.getItemListener() instanceof NullItemListener);
    assertTrue(action.isRestoreSelection());
    Node2 n = node(0, 0, false);
    List<String> heard = new ArrayList<>();
    action.setItemListener(new NodeListener() {
      public void nodeAdded(Node2 node) {
        heard.add("added");
      }

      public void nodeRemoved(Node2 node) {
        heard.add("removed");
      }
    });
    action.fireItemAdded(n, g);
    action.fireItemRemoved(n, g);
    // Once the listener is cleared, firing reaches none of the earlier callbacks, so heard keeps
    // only the first two entries.
    action.setItemListener(null);
    action.fireItemAdded(n, g);
    assertEquals(List.of("added", "removed"), heard);
  }

  @Test
  void dropTargetPainterHighlightsTheGroupUnderADrag() {
    Node2 inside = node(110, 110, false);
    Node2 target = group(inside);
    g.getNodeRealizer(target).setFrame(100, 100, 80, 60);
    Node2 moved = node(0, 0, true);
    MoveMode mode = new MoveMode();
    view.addInputMode(mode);
    DropTargetPainter painter = new DropTargetPainter(mode);
    // The press at 15,15 grabs the selected node at 0,0, and before any drag the painter reports
    // empty bounds.
    mode.mousePressedLeft(15, 15);
    assertTrue(painter.getBounds().isEmpty());
    // Dragging to 170,150 shifts the press by 155,135, over the target's frame 100..180 by
    // 100..160; the highlight bounds are that frame grown by 3 on every side, ending at 97 + 86 =
    // 183 and 97 + 66 = 163.
    mode.mouseDraggedLeft(170, 150);
    assertEquals(new java.awt.Rectangle(97, 97, 86, 66), painter.getBounds());
    BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
    painter.paint(img.createGraphics());
    // 175,140 lies inside the grown frame and gets painted, while 50,50 lies outside it and stays
    // transparent.
    assertNotEquals(0, img.getRGB(175, 140));
    assertEquals(0, img.getRGB(50, 50));
    mode.mouseReleasedLeft(170, 150);
    // On release the node keeps the dropped x of 155 and becomes a child of target.
    assertEquals(155, g.getNodeRealizer(moved).getX());
    assertSame(target, state.getParentNode(moved));
  }
}
