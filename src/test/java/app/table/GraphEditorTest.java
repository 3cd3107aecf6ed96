/*
 * Exercises an AbstractGraphEditor whose prepareGraph fills the shared Graph2D with a four-node
 * star, node 0 joined to nodes 1 to 3, while every map and unmap method returns its argument
 * unchanged. The first test runs execute with the default layouter and checks that old content is
 * cleared, the star is rebuilt, listeners and views are notified, and the result is a
 * left-to-right layout with orthogonal edges starting at the origin. The second test swaps in a
 * ConfigurableLayout that ignores node sizes, then removes the layouter.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.layout.impl.ConfigurableLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class GraphEditorTest {
  Graph2D editor = new Graph2D();
  /**
   * Filled by prepareGraph during execute, so r(i) and n[i] are meaningful only after execute has
   * run.
   */
  Node2[] n = new Node2[4];

  /**
   * View graph and editor graph are the same object, so the nodes stored in n are exactly the ones
   * the layout moves.
   */
  AbstractGraphEditor star() {
    return new AbstractGraphEditor() {
      public Graph2D getGraphView() {
        return editor;
      }

      public Graph2D getEditorGraph() {
        return editor;
      }

      protected void prepareGraph() {
        for (int i = 0; i < n.length; i++) {
          n[i] = editor.createNode();
        }
        // Starts at 1 so the hub gets no self-loop, giving three edges for four nodes.
        for (int i = 1; i < n.length; i++) {
          editor.createEdge(n[0], n[i]);
        }
      }

      public Node2 mapNode(Node2 node) {
        return node;
      }

      public Node2 unmapNode(Node2 node) {
        return node;
      }

      public Edge unmapEdge(Edge edge) {
        return edge;
      }

      public Edge mapEdge(Edge edge) {
        return edge;
      }
    };
  }

  NodeRealizer r(int i) {
    return editor.getNodeRealizer(n[i]);
  }

  @Test
  void editorClearsRefillsLaysOutAndUpdatesItsViews() {
    // This node exists before execute, so its absence afterwards shows the graph is cleared before
    // prepareGraph refills it.
    Node2 junk = editor.createNode();
    int[] updates = {0};
    // The viewport is built only to register itself with the graph, so the editor has a view whose
    // updates can be counted.
    new GraphViewport(editor) {
      public void updateView() {
        updates[0]++;
      }
    };
    // Discards any updates caused by building the viewport, so only those triggered by execute are
    // counted.
    updates[0] = 0;
    List<Integer> types = new ArrayList<>();
    editor.addGraphListener((app.graph.GraphListener) e -> types.add(e.getType()));
    star().execute();

    assertFalse(editor.contains(junk));
    assertEquals(4, editor.nodeCount());
    assertEquals(3, editor.edgeCount());
    assertEquals(12, (int) types.get(0));
    assertEquals(13, (int) types.get(types.size() - 1));
    // once at the end of the batch (the view's updater) and once by the editor
    assertEquals(2, updates[0]);
    double minX = Double.MAX_VALUE;
    double minY = Double.MAX_VALUE;
    for (int i = 0; i < 4; i++) {
      minX = Math.min(minX, r(i).getX());
      minY = Math.min(minY, r(i).getY());
      // Node 0 is skipped; each leaf must start at least 35 units right of the hub's left side.
      assertTrue(i == 0 || r(i).getX() >= r(0).getX() + 30 + 5, "layers run left to right");
    }
    assertEquals(0, minX, 1e-9);
    assertEquals(0, minY, 1e-9);
    // Leaves 2 and 3 must have their centers at least 35 units above or below leaf 1.
    for (int i = 2; i < 4; i++) {
      assertTrue(Math.abs(r(i).getCenterY() - r(1).getCenterY()) >= 35 - 1e-9);
    }
    for (EdgeCursor ec = editor.edges(); ec.ok(); ec.next()) {
      EdgePath path = editor.getEdgeRealizer(ec.edge());
      NodeRealizer s = editor.getNodeRealizer(ec.edge().source());
      NodeRealizer t = editor.getNodeRealizer(ec.edge().target());
      List<Point> points = new ArrayList<>();
      // Port points are offsets from the node center, while bends are absolute, so both ends are
      // shifted by their node's center.
      points.add(new Point(s.getCenterX() + path.getSourcePoint().x, s.getCenterY() + path.getSourcePoint().y));
      for (int i = 0; i < path.pointCount(); i++) {
        points.add(path.getPoint(i));
      }
      points.add(new Point(t.getCenterX() + path.getTargetPoint().x, t.getCenterY() + path.getTargetPoint().y));
      for (int i = 1; i < points.size(); i++) {
        Point a = points.get(i - 1);
        Point b = points.get(i);
        assertTrue(Math.abs(a.x - b.x) < 1e-6 || Math.abs(a.y - b.y) < 1e-6, "orthogonal segment");
      }
      assertTrue(Math.abs(points.get(0).x - s.getX() - 30) < 1e-6, "edge leaves the source box at its right side");
    }
  }

  @Test
  void withoutNodeSizesNodesArePlacedAsPoints() {
    AbstractGraphEditor e = star();
    ConfigurableLayout layout = new ConfigurableLayout();
    layout.setMinimalDistance(5);
    layout.setConsiderNodeSizes(false);
    e.setLayouter(layout);
    e.execute();
    assertTrue(Math.abs(r(2).getCenterY() - r(1).getCenterY()) < 30);
    // Without node sizes the source port sits at the hub's center, so its x offset is 0.
    assertEquals(0, editor.getEdgeRealizer(n[0].firstOutEdge()).getSourcePoint().x, 1e-6);

    // With no layouter, execute still rebuilds the graph, and node 1 ends up at x 0.
    e.setLayouter(null);
    e.execute();
    assertEquals(0, r(1).getX());
  }
}
