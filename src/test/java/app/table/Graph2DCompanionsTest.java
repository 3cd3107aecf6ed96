/*
 * Tests the helpers around Graph2D. These are GraphMappings, which copies selected items and maps
 * them both ways; RecordingCopyFactory, which records root/local links in the target graph's data
 * providers; DefaultEditorGraph's painting and node creation; realizer painting, including
 * selection and smoothed bends; and the bounds of a rotated AnchoredBox. Painting checks use
 * darkNear so that a line one pixel off its expected row still counts.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.base.GraphCopier;
import app.geom.AnchoredBox;
import app.graph.Edge;
import app.graph.Node2;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.jupiter.api.Test;

class Graph2DCompanionsTest {
  @Test
  void graphMappingsCopyAndMapBothWays() {
    Graph2D src = new Graph2D(), tgt = new Graph2D();
    Node2 a = src.createNode(10, 20), b = src.createNode(60, 20), c = src.createNode();
    Edge e = src.createEdge(a, b);
    src.createEdge(b, c);
    GraphMappings m = new GraphMappings(src, null, tgt);
    // Only a, b and e are copied; the edge from b to c is left out because it is not in the
    // selection.
    m.copySelection(List.of(a, b), List.of(e));
    assertEquals(2, tgt.nodeCount());
    assertEquals(1, tgt.edgeCount());
    Node2 ca = m.mapNode(a);
    assertSame(tgt, ca.getGraph());
    assertSame(a, m.unmapNode(ca));
    assertEquals(10, tgt.getNodeCenterX(ca));
    assertSame(ca, m.mapEdge(e).source());
    assertSame(e, m.unmapEdge(m.mapEdge(e)));
    assertSame(tgt, m.createProxy().getRootObject());
    // clear() drops the mappings in both directions.
    m.clear();
    assertNull(m.mapNode(a));
    assertNull(m.unmapNode(ca));
  }

  @Test
  void recordingCopyFactoryLinksRootAndLocalItems() {
    Graph2D root = new Graph2D(), local = new Graph2D(), back = new Graph2D();
    Node2 a = root.createNode();
    Edge e = root.createEdge(a, root.createNode());
    Editor editor = new Editor(root);
    RecordingCopyFactory l = new RecordingCopyFactory(editor, null);
    assertTrue(l.getDelegate() instanceof DefaultCopyFactory);
    // Copying a node outside a GraphCopier run throws a NullPointerException.
    assertThrows(NullPointerException.class, () -> l.copyNode(local, a));
    // The copy leaves root-to-local and local-to-root maps for nodes and edges in the local
    // graph's data providers.
    new GraphCopier(l).copy(root, root.nodes(), null, local);
    Node2 la = (Node2) local.getDataProvider(Editor.rootToLocalNodeKey()).get(a);
    assertSame(local, la.getGraph());
    assertSame(a, local.getDataProvider(Editor.localToRootNodeKey()).get(la));
    Edge le = (Edge) local.getDataProvider(Editor.rootToLocalEdgeKey()).get(e);
    assertSame(la, le.source());
    assertSame(e, local.getDataProvider(Editor.localToRootEdgeKey()).get(le));
    // When the local copy is copied again, the new node maps back to the original root node a
    // rather than to la, so links always resolve to the root.
    new GraphCopier(l).copy(local, local.nodes(), null, back);
    Node2 ba = (Node2) back.getDataProvider(Editor.localToRootNodeKey()).get(back.firstNode());
    assertSame(a, ba);
  }

  @Test
  void editorGraphPaintsEdgesAndCreatesNodesWhereAsked() {
    DefaultEditorGraph g = new DefaultEditorGraph();
    Node2 a = g.createNodeAt(new Point2D.Double(20, 20));
    Node2 b = g.createNodeAt(new Point2D.Double(80, 20));
    assertEquals(2, g.nodeCount());
    assertEquals(80, g.getNodeCenterX(b));
    g.createEdge(a, b);
    assertEquals(g.getBoundingBox(), g.getBounds());
    BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
    Graphics2D gfx = img.createGraphics();
    gfx.setColor(Color.white);
    gfx.fillRect(0, 0, 100, 40);
    g.paint(gfx);
    // paint draws the edge between the nodes, but the node centre at (20,20) stays white.
    assertTrue(darkNear(img, 50, 20));
    assertEquals(0xffffff, img.getRGB(20, 20) & 0xffffff);
    gfx.fillRect(0, 0, 100, 40);
    g.paintOutline(gfx);
    assertTrue(darkNear(img, 50, 20));
  }

  @Test
  void realizersPaintShapeSelectionAndSmoothedBends() {
    BufferedImage img = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
    Graphics2D gfx = img.createGraphics();
    NodeRealizer r = new DefaultNodeRealizer();
    r.setCenter(30, 30);
    r.setSelected(true);
    r.paint(gfx);
    assertEquals(r.getFillColor().getRGB(), img.getRGB(30, 30));
    // The selection colour appears just above the node's fill, at (30,13).
    assertEquals(NodeRealizer.SELECTION_COLOR.getRGB(), img.getRGB(30, 13));
    PolyLineEdgePath p = new PolyLineEdgePath();
    p.setSourcePoint(new app.geom.Point(60, 10));
    p.appendBend(90, 10);
    p.setTargetPoint(new app.geom.Point(90, 50));
    p.paint(gfx);
    assertTrue(darkNear(img, 90, 10));
    // With smoothed bends the corner at (90,10) stays white while the rounded line passes (70,10);
    // createCopy keeps the flag.
    p.setSmoothedBends(true);
    PolyLineEdgePath copy = (PolyLineEdgePath) p.createCopy();
    assertTrue(copy.isSmoothedBends());
    gfx.setColor(Color.white);
    gfx.fillRect(0, 0, 100, 60);
    copy.paint(gfx);
    assertEquals(0xffffff, img.getRGB(90, 10) & 0xffffff);
    assertTrue(darkNear(img, 70, 10));
  }

  @Test
  void rotatedLabelBoxContainsAndBounds() {
    // A 20x10 box with up vector (1,0) lies turned on its side, so its bounds are 10 wide and 20
    // high with the centre at (5,10). The last argument of contains decides whether points on the
    // border count as inside, as (0,0) shows.
    AnchoredBox box = new AnchoredBox(0, 0, 20, 10, 1, 0);
    assertEquals(new app.geom.Point(5, 10), box.getCenter());
    assertTrue(box.contains(5, 10, false));
    assertFalse(box.contains(5, -1, true));
    assertTrue(box.contains(0, 0, true));
    assertFalse(box.contains(0, 0, false));
    assertEquals(new java.awt.geom.Rectangle2D.Double(0, 0, 10, 20), box.getBounds());
  }

  /**
   * Scans the pixel and the ones directly above and below it, so a line that lands one row off
   * still counts as dark.
   */
  private static boolean darkNear(BufferedImage img, int x, int y) {
    for (int dy = -1; dy <= 1; dy++) {
      if ((img.getRGB(x, y + dy) & 0xffffff) == 0) {
        return true;
      }
    }
    return false;
  }
}
