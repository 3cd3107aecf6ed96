/*
 * Tests that DefaultGraphPainter draws items in layers ordered by their depth in a node hierarchy,
 * skips items outside the widened clip, and lends a Region to edges while it paints. It also tests
 * how the overlay and the mode flags (highlighted, marked, locked, primary layer) decide what gets
 * drawn. The Recorder subclass writes each layer start, layer end and drawn item to the shared
 * log, then delegates to the real drawing code. Each test paints into a white 160x80 image from
 * clear(), reads pixels back with rgb() and checks both the log and the pixels.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeList;
import app.hierarchy.view.HierarchyManager;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class DefaultGraphPainterTest {
  static final int WHITE = 0xffffff;
  /**
   * Shared by the Recorder hooks and the assertions; tests clear it between paint passes so each
   * list holds one pass only.
   */
  final List<String> log = new ArrayList<>();
  final BufferedImage img = new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB);
  Graph2D g = new Graph2D();
  Node2 a = g.createNode(20, 20, "");
  Node2 b = g.createNode(130, 20, "");
  /**
   * Lies far outside the 160x80 image, so a painter that culls against the clip must never log
   * "far".
   */
  Node2 far = g.createNode(500, 500, "");
  Edge e = g.createEdge(a, b);

  /** Records layers and the items it draws, and whether an edge finds the published region. */
  class Recorder extends DefaultGraphPainter {
    protected void beginLayer(Graphics2D gfx, int depth, boolean overlay) {
      log.add("begin" + depth);
    }

    protected void endLayer(Graphics2D gfx, int depth, boolean overlay) {
      log.add("end" + depth);
    }

    protected void drawEdge(Graphics2D gfx, EdgePath or) {
      // "+region" is added only while the painter exposes the Region set by setRegion to the edge
      // being drawn.
      log.add("edge" + (findRegion(or, gfx) != null ? "+region" : ""));
      super.drawEdge(gfx, or);
    }

    protected void drawNode(Graphics2D gfx, NodeRealizer l) {
      log.add(l.getNode() == far ? "far" : "node");
      super.drawNode(gfx, l);
    }
  }

  Graphics2D clear() {
    Graphics2D gfx = img.createGraphics();
    gfx.setColor(Color.white);
    gfx.fillRect(0, 0, 160, 80);
    // The explicit clip gives the painter a known visible area to widen; the region bounds
    // asserted later are derived from it.
    gfx.setClip(0, 0, 160, 80);
    return gfx;
  }

  int rgb(int x, int y) {
    // Masking drops the alpha byte, so 0 means black and WHITE means untouched background.
    return img.getRGB(x, y) & WHITE;
  }

  @Test
  void paintDrawsVisibleItemsByDepthAndPublishesRegion() {
    EdgePath path = g.getEdgeRealizer(e);
    path.appendBend(20, 60);
    path.setLabelText("lbl");
    path.getLabel(0).setTextColor(Color.red);
    HierarchyManager hs = new HierarchyManager(g);
    // Grouping b under a puts b and the a–b edge one level deeper than a and far, which produces
    // the two layers in the expected log.
    hs.collect(new NodeList(b), a);
    Recorder p = new Recorder();
    Region region = new Region(1);
    p.setRegion(region);
    Graphics2D gfx = clear();
    p.paint(gfx, g);
    // a and far have depth 1, b and the edge depth 2; far lies outside the widened clip
    assertEquals(List.of("begin1", "node", "end1", "begin2", "edge+region", "node", "end2"), log);
    // The region hint is only present during the paint call and is removed once it returns.
    assertNull(gfx.getRenderingHint(RegionHints.KEY));
    assertEquals(1, region.getShapes().size());
    // The 160x80 clip widened by 20 on every side gives x and y of -20, width 160+40=200 and
    // height 80+40=120.
    assertEquals(new Rectangle(-20, -20, 200, 120), region.getBounds().getBounds());
    assertEquals(g.getNodeRealizer(a).getFillColor().getRGB() & WHITE, rgb(20, 20));
    // This pixel lies on the leg from a at (20,20) down to the bend at (20,60), which is drawn in
    // black.
    assertEquals(0, rgb(20, 50));
    boolean red = false;
    Rectangle box = path.getLabel(0).bounds().getBounds().getBounds();
    for (int x = box.x; x < box.x + box.width; x++) {
      for (int y = box.y; y < box.y + box.height; y++) {
        red |= rgb(x, y) == 0xff0000;
      }
    }
    assertTrue(red);
    // With no hierarchy manager every item is at depth 0, so one layer holds the edge followed by
    // both visible nodes.
    g.setHierarchyManager(null);
    log.clear();
    p.setRegion(new Region(0));
    p.paint(clear(), g);
    assertEquals(List.of("begin0", "edge+region", "node", "node", "end0"), log);
  }

  @Test
  void overlayDrawsOutlinesAndLayerFlagsChooseItems() {
    Recorder p = new Recorder();
    p.paintOverlay(clear(), g);
    // The overlay draws unfilled outlines: a's left border at x=5 and the edge at x=75 are black,
    // while a's centre stays white.
    assertEquals(0, rgb(5, 20));
    assertEquals(WHITE, rgb(20, 20));
    assertEquals(0, rgb(75, 20));
    // The overlay pass opens and closes layer 0 but never goes through drawNode or drawEdge, so no
    // item entries are logged.
    assertEquals(List.of("begin0", "end0"), log);
    p.setOverlayVisible(false);
    p.paintOverlay(clear(), g);
    assertEquals(WHITE, rgb(5, 20));
    p.setOverlayVisible(true);
    // In highlighted mode only the selected node b is outlined; a and the edge are left out.
    g.getNodeRealizer(b).setSelected(true);
    p.setHighlighted(true);
    p.paintOverlay(clear(), g);
    assertEquals(WHITE, rgb(5, 20));
    assertEquals(WHITE, rgb(75, 20));
    assertEquals(0, rgb(115, 20));
    p.setHighlighted(false);
    // The net result is locked mode with marking off. The flagged node a and the edge are outlined
    // and the unflagged b is not, even though the overlay was switched off.
    g.getNodeRealizer(a).setFlag(true);
    p.setMarked(true);
    p.setLocked(true);
    p.setMarked(false);
    p.setOverlayVisible(false);
    p.paintOverlay(clear(), g);
    assertEquals(0, rgb(5, 20));
    assertEquals(0, rgb(75, 20));
    assertEquals(WHITE, rgb(145, 20));
    p.setLocked(false);
    p.setMarked(false);
    ((DefaultItemLayer) p.getPrimaryLayer()).setEnabled(false);
    assertTrue(p.isFloating());
    assertFalse(p.isPrimaryActive());
    log.clear();
    p.paint(clear(), g);
    assertEquals(List.of("edge", "node", "node"), log);
    // Turning the primary layer off altogether leaves the image untouched, even at a's centre.
    p.setPrimaryEnabled(false);
    p.paint(clear(), g);
    assertEquals(WHITE, rgb(20, 20));
  }
}
