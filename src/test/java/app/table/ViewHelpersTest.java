/*
 * Covers the view-side helpers. Repaints are counted through a swapped-in RepaintManager while the
 * graph's selection changes and while the view switches to another graph. Other tests cover how
 * graph events toggle a controller's busy state, how a popup listener hands a restore task to the
 * Swing event thread, and how small forwarders pass on key listeners, zoom bounds and actions.
 * Further tests cover iteration over an editor's per-row edge values, filters and a default graph
 * initializer, and drops of text and realizers that become nodes at the converted drop point.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import app.event.GraphEvent;
import app.graph.BaseGraph;
import app.graph.Edge;
import app.graph.MutableDataMap;
import app.graph.Node2;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import org.junit.jupiter.api.Test;

class ViewHelpersTest {
  Graph2D g = new Graph2D();
  GraphViewport view = new GraphViewport(g);
  /**
   * A counter shared by the repaint manager override and the zoom change handler. Each test starts
   * it at 0.
   */
  int count;

  @Test
  void viewRepaintsOncePerOutermostSelectionBatchAndFollowsTheGraph() {
    Node2 a = g.createNode(), b = g.createNode();
    g.createNode();
    // The repaint manager is global to Swing, so the old one is kept and restored in the finally
    // block.
    RepaintManager old = RepaintManager.currentManager(view);
    RepaintManager.setCurrentManager(new RepaintManager() {
      // Only dirty regions of this view count. Repaints of any other component are ignored.
      public void addDirtyRegion(JComponent comp, int x, int y, int w, int h) {
        count += comp == view ? 1 : 0;
      }
    });
    try {
      // Selecting all three nodes in one batch causes a single repaint of the view, not one per
      // node.
      g.setNodesSelected(g.nodes(), true);
      assertEquals(1, count);
      g.setNodeSelected(a, false);
      // Deselecting a again changes nothing. The count only goes from 1 to 2 over the two calls.
      g.setNodeSelected(a, false);
      assertEquals(2, count);
      Graph2D next = new Graph2D();
      view.setGraph(next);
      // The counter is reset after the switch, so only the two changes below are counted.
      count = 0;
      g.setNodeSelected(b, false);
      // Of these, only the change to the view's new graph repaints. The old graph's selection
      // change is no longer followed.
      next.createNode();
      assertEquals(1, count);
    } finally {
      RepaintManager.setCurrentManager(old);
    }
  }

  @Test
  void controllerIsBusyBetweenBeginAndEnd() {
    ViewController controller = new ViewController(view);
    ViewModeListener listener = new ViewModeListener(controller);
    // Event code 3 makes the controller busy and disables the view. Code 5 leaves it busy, and
    // code 4 ends it.
    listener.onEvent(new GraphEvent(this, 3));
    assertTrue(controller.isBusy());
    assertFalse(view.isEnabled());
    listener.onEvent(new GraphEvent(this, 5));
    assertTrue(controller.isBusy());
    listener.onEvent(new GraphEvent(this, 4));
    assertFalse(controller.isBusy());
  }

  @Test
  void popupHandlerQueuesTheLauncherRestore() throws Exception {
    JPopupMenu menu = new JPopupMenu();
    MenuLauncher launcher = new MenuLauncher("menu", menu);
    launcher.setSelected(true);
    PopupMenuHandler handler = new PopupMenuHandler(launcher);
    int others = menu.getPopupMenuListeners().length;
    menu.addPopupMenuListener(handler);
    // A pending action set before the popup opens is cleared when the popup becomes visible.
    MenuLauncher.setPendingAction(launcher, () -> { });
    handler.popupMenuWillBecomeVisible(new PopupMenuEvent(menu));
    assertNull(MenuLauncher.getPendingTask(launcher));
    // Closing the popup runs on the event thread. It queues a MenuRestoreAction as the launcher's
    // pending task but leaves the launcher selected for now.
    SwingUtilities.invokeAndWait(() -> {
      handler.popupMenuWillBecomeInvisible(new PopupMenuEvent(menu));
      assertTrue(MenuLauncher.getPendingTask(launcher) instanceof MenuRestoreAction);
      assertTrue(launcher.isSelected());
    });
    // An empty task flushes the event queue. By the time it returns, the launcher is deselected,
    // the handler is off the menu and the pending task is cleared.
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(others, menu.getPopupMenuListeners().length);
    assertFalse(launcher.isSelected());
    assertNull(MenuLauncher.getPendingTask(launcher));
  }

  @Test
  void forwardersHandOnWhatTheyReceive() {
    JPanel panel = new JPanel();
    // The monitor gives the key listener to each child added to the panel and takes it away when
    // the child is removed.
    ContainerMonitor monitor = new ContainerMonitor(new java.awt.event.KeyAdapter() { });
    monitor.attach(panel);
    JButton child = new JButton();
    panel.add(child);
    assertEquals(1, child.getKeyListeners().length);
    panel.remove(child);
    assertEquals(0, child.getKeyListeners().length);

    ToolCoordinator coordinator = new ToolCoordinator(view);
    coordinator.changeHandler = () -> count++;
    ForwardingListener bounds = new ForwardingListener(coordinator);
    bounds.onLowerBound(2);
    // Each bound call runs the change handler, three times in all. After an upper bound of 1.5 the
    // zoom stays at 1.5 even when the upper bound is raised again to 3.
    bounds.onUpperBound(1.5);
    bounds.onUpperBound(3);
    assertEquals(1.5, view.getZoom(), 1e-9);
    assertEquals(3, count);

    List<String> runs = new ArrayList<>();
    GraphViewport fallback = new GraphViewport(g);
    // Records each executed code and which view it targeted.
    ActionHost host = new ActionHost(fallback) {
      protected void execute(byte code, Object target) {
        runs.add(code + (target == view ? " view" : target == fallback ? " fallback" : " ?"));
      }
    };
    JButton inView = new JButton();
    view.add(inView);
    // A source inside the view makes the view the target. The string source "menu" is no
    // component, so the tool action falls back to the other view. The command, tool and owner
    // actions send codes 1, 2 and 0.
    new CommandAction(host, "c").actionPerformed(new ActionEvent(inView, 0, "c"));
    new ToolAction(host, "t").actionPerformed(new ActionEvent("menu", 0, "t"));
    new OwnerAction(host, "o").actionPerformed(new ActionEvent(inView, 0, "o"));
    assertEquals(List.of("1 view", "2 fallback", "0 view"), runs);
  }

  @Test
  void editorRowsGiveTheNonNullLocalValuesOfAnEdge() {
    Graph2D root = new Graph2D();
    Edge edge = root.createEdge(root.createNode(), root.createNode());
    Editor editor = new Editor(root);
    EditorChangeAdapter adapter = new EditorChangeAdapter(editor);
    // The middle row stores nothing, so iteration must skip it.
    String[] values = {"first", null, "third"};
    for (String v : values) {
      BaseGraph local = new Graph2D();
      Node2 row = root.createNode();
      if (v != null) {
        // Each non-null value is stored under the root edge, in the local graph's root-to-local
        // edge map.
        MutableDataMap map = (MutableDataMap) Editor.getMap(editor, local, Editor.rootToLocalEdgeKey());
        map.set(edge, v);
      }
      // Visiting the event registers row as an editor row that owns the local graph.
      adapter.visit(new EditorEvent() {
        public BaseGraph getGraph() {
          return local;
        }

        public Node2 getNode() {
          return row;
        }
      });
    }
    Iterator it = new ModelFilteringIterator(editor, edge);
    assertTrue(it.hasNext());
    // hasNext may be called repeatedly without moving past an element.
    assertTrue(it.hasNext());
    assertEquals("first", it.next());
    assertEquals("third", it.next());
    assertFalse(it.hasNext());
    // Asking past the end throws rather than returning null.
    assertThrows(NoSuchElementException.class, it::next);
  }

  @Test
  void filtersAndInitializerAnswerAsDocumented() {
    Node2 kept = g.createNode();
    Node2 marked = g.createNode();
    MutableDataMap marks = g.createEdgeMap();
    // Only marked carries a TRUE value, under the data provider key "hidden".
    marks.set(marked, Boolean.TRUE);
    g.addDataProvider("hidden", marks);
    GraphExclusionFilter visible = new GraphExclusionFilter(new ElementFilter("hidden"), g);
    assertTrue(visible.accept(kept));
    assertFalse(visible.accept(marked));
    // No provider is registered under "none", so nothing is excluded there.
    assertTrue(new GraphExclusionFilter(new ElementFilter("none"), g).accept(marked));
    // RejectAllFilter rejects every element, even with a null argument.
    assertFalse(new RejectAllFilter(null).accept(kept));

    GraphBuilder builder = new GraphBuilder(g);
    // The initializer queues a NodeAdder and then an EdgeAdder. Building them takes the graph from
    // 2 to 3 nodes and from 0 to 1 edge.
    assertTrue(new DefaultElementsInitializer(builder).initialize());
    assertEquals(2, builder.elements.size());
    assertTrue(builder.elements.get(0) instanceof NodeAdder);
    assertTrue(builder.elements.get(1) instanceof EdgeAdder);
    builder.build();
    assertEquals(3, g.nodeCount());
    assertEquals(1, g.edgeCount());
  }

  /**
   * A transferable offering one flavor. It returns the given value, null included, whatever flavor
   * is asked for.
   */
  static Transferable offer(DataFlavor flavor, Object value) {
    return new Transferable() {
      public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {flavor};
      }

      public boolean isDataFlavorSupported(DataFlavor f) {
        return flavor.equals(f);
      }

      public Object getTransferData(DataFlavor f) {
        return value;
      }
    };
  }

  // The event the drag and drop system hands to the view's drop target, with its data.
  void drop(int x, int y, Transferable data) {
    // The event overrides its flavor check and transferable so that both come from data, without a
    // live drag session behind them.
    view.getDropTarget().drop(new DropTargetDropEvent(view.getDropTarget().getDropTargetContext(),
        new Point(x, y), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return data.isDataFlavorSupported(flavor);
      }

      public Transferable getTransferable() {
        return data;
      }
    });
  }

  @Test
  void droppedRealizerAndTextBecomeNodesAtTheDropPoint() {
    assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
    // The view is 200 by 100, shown at zoom 2 around world point (100,50). A view point therefore
    // maps to world x = 100 + (x - 100) / 2 and world y = 50 + (y - 50) / 2.
    view.setSize(200, 100);
    view.setZoom(2);
    view.setCenter(100, 50);
    new DropSupport(view);
    // The drop point (40,20) becomes world (100 - 30, 50 - 15) = (70,35), and the text becomes the
    // new node's label.
    drop(40, 20, new StringSelection("dropped"));
    Node2 text = g.firstNode();
    assertEquals(70, g.getNodeCenterX(text), 1e-9);
    assertEquals(35, g.getNodeCenterY(text), 1e-9);
    assertEquals("dropped", g.getNodeRealizer(text).getLabelText());

    NodeRealizer dragged = g.getDefaultNodeRealizer().createCopy();
    dragged.setSize(30, 20);
    dragged.setLabelText("shape");
    // The drop point (100,60) becomes world (100, 50 + 5) = (100,55). The new node gets a copy of
    // the dropped realizer, not the dropped object itself.
    drop(100, 60, offer(new DataFlavor(NodeRealizer.class, "Node Realizer"), dragged));
    // An image flavor with no data adds no node, so the count stays at 2.
    drop(10, 10, offer(DataFlavor.imageFlavor, null));
    assertEquals(2, g.nodeCount());
    NodeRealizer copy = g.getNodeRealizer(g.lastNode());
    assertNotSame(dragged, copy);
    assertEquals(30, copy.getWidth(), 1e-9);
    assertEquals(100, copy.getCenterX(), 1e-9);
    assertEquals(55, copy.getCenterY(), 1e-9);
    assertEquals("shape", copy.getLabelText());
  }
}
