/*
 * Tests the edge painting helpers one by one, reading pixels from a white 130x80 image. The
 * helpers are the selection- and overlay-aware ShapePainter, the framed FramedEdgePainter, the
 * EdgeShapeSelector used for self-loops, the highlight-forcing HighlightedPathPainter and the
 * RoutePointsPainter with its marker. It also tests PaintDelegate's call order and CircleIcon. Two
 * tests register a handler set under a style key in the shared StyledItem registry, paint a whole
 * graph through DefaultGraphPainter and then remove the key. Most checks compare single pixels
 * just beside a line against black, white or the selection colour.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.base.ItemList;
import app.geom.Point;
import app.graph.Node2;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class EdgePaintersTest {
  static final int WHITE = 0xffffff;
  final BufferedImage img = new BufferedImage(130, 80, BufferedImage.TYPE_INT_RGB);

  Graphics2D clear() {
    Graphics2D g = img.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 130, 80);
    return g;
  }

  int rgb(int x, int y) {
    // Masking drops the alpha byte, so 0 means black and WHITE means untouched background.
    return img.getRGB(x, y) & WHITE;
  }

  /** From (10,20) right to a selected bend at (60,20), down to (60,70) with an arrow. */
  static EdgePath path() {
    EdgePath p = new DefaultEdgePath();
    p.setSourcePoint(new Point(10, 20));
    p.appendBend(60, 20).setSelected(true);
    p.setTargetPoint(new Point(60, 70));
    p.setTargetArrow(Arrow.STANDARD);
    p.setSelected(true);
    return p;
  }

  @Test
  void shapePainterPaintsPassesOnACopy() {
    EdgePath p = path();
    p.setLabelText("lbl");
    p.getLabel(0).setTextColor(Color.red);
    Port port = new Port(120, 20);
    // The source port at (120,20) gets painted as well; its outline shows up as black at (117,20).
    Port.setSourcePort(port, p);
    Graphics2D g = clear();
    g.setColor(Color.green);
    Stroke stroke = new BasicStroke(7);
    g.setStroke(stroke);
    // paintShape works on its own copy of the graphics context, so the caller's green colour and
    // 7-pixel stroke are still in place afterwards.
    new ShapePainter().paintShape(p, p.bends, p.getPath(), g, true);
    assertEquals(Color.green, g.getColor());
    assertSame(stroke, g.getStroke());
    int sel = EdgePath.getSelectionColor().getRGB() & WHITE;
    // The line itself is black at y=20; at y=22, just beside it, the selected edge's highlight
    // shows in the selection colour, and the same happens next to the selected bend at (61,21).
    assertEquals(sel, rgb(30, 22));
    assertEquals(0, rgb(30, 20));
    assertEquals(0, rgb(58, 63));
    assertEquals(sel, rgb(61, 21));
    assertEquals(0, rgb(117, 20));
    boolean red = false;
    for (int x = 40; x < 80; x++) {
      for (int y = 5; y < 35; y++) {
        red |= rgb(x, y) == 0xff0000;
      }
    }
    assertTrue(red);
    p.setHighlighted(true);
    new ShapePainter().paintShape(p, p.bends, p.getPath(), clear(), true);
    // A highlighted edge is drawn in some colour other than the plain selection colour.
    assertNotEquals(sel, rgb(30, 22));
    g = clear();
    // With the overlay hint off and false as the last argument, the selection highlight is not
    // drawn but the line still is.
    g.setRenderingHint(PaintHints.KEY_OVERLAY, PaintHints.VALUE_OVERLAY_OFF);
    new ShapePainter().paintShape(p, p.bends, p.getPath(), g, false);
    assertEquals(WHITE, rgb(30, 22));
    assertEquals(0, rgb(30, 20));
    assertEquals(WHITE, rgb(61, 21));
  }

  @Test
  void framedEdgePainterFillsFrameWithStoredColour() {
    StyledItem p = new StyledItem();
    p.setSourcePoint(new Point(20, 20));
    p.setTargetPoint(new Point(100, 20));
    p.setLineStroke(LineStroke.of(9, (byte) 0));
    p.setSourceArrow(Arrow.OPEN);
    p.setTargetArrow(Arrow.STANDARD);
    FramedEdgePainter fp = new FramedEdgePainter();
    fp.paintShape(p, p.bends, p.getPath(), clear(), false);
    assertEquals(WHITE, rgb(50, 20));
    // ANDing two pixels gives 0 whenever either one is black, so the check passes whichever of
    // rows 15 and 16 the frame of the 9-pixel stroke falls on.
    assertEquals(0, rgb(50, 16) & rgb(50, 15));
    assertEquals(WHITE, rgb(50, 26));
    assertEquals(0, rgb(28, 27));
    // Once a colour is stored under FILL_COLOR_KEY, it fills the inside of the frame along the
    // whole length, almost up to the target at x=100.
    p.putUserData(FramedEdgePainter.FILL_COLOR_KEY, Color.green);
    fp.paintShape(p, p.bends, p.getPath(), clear(), false);
    assertEquals(0x00ff00, rgb(50, 20));
    assertEquals(0x00ff00, rgb(98, 20));
    assertEquals(0, rgb(50, 16) & rgb(50, 15));
  }

  @Test
  void framedEdgePainterPaintsStyledEdgesOfAGraph() {
    ContextRegistry reg = StyledItem.getRegistry();
    Map handlers = reg.createDefaultHandlers();
    handlers.put(StyleRenderer.class, new FramedEdgePainter());
    // The registry is shared static state, so the key is removed at the end to keep it from
    // reaching other tests.
    reg.register("t.framed", handlers);
    Graph2D graph = new Graph2D();
    StyledItem p = new StyledItem("t.framed");
    graph.createEdge(graph.createNode(15, 40), graph.createNode(115, 40), p);
    p.setLineStroke(LineStroke.of(9, (byte) 0));
    p.putUserData(FramedEdgePainter.FILL_COLOR_KEY, Color.green);
    new DefaultGraphPainter().paint(clear(), graph);
    assertEquals(0x00ff00, rgb(65, 40));
    assertEquals(0, rgb(65, 36) & rgb(65, 35));
    assertEquals(WHITE, rgb(65, 30));
    reg.remove("t.framed");
  }

  @Test
  void edgeShapeSelectorGivesBendlessLoopABendAndCurve() {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(50, 50);
    EdgePath loop = g.getEdgeRealizer(g.createEdge(a, a));
    GeneralPath shape = new GeneralPath();
    Point2D from = new Point2D.Double(), to = new Point2D.Double();
    // A self-loop without bends makes chooseStyle return 1. It appends a bend at (50,10), sets the
    // start point to (40.625,35) and produces a curve.
    assertEquals(1, new EdgeShapeSelector().chooseStyle(loop, loop.bends, shape, from, to));
    assertEquals(new Point(50, 10), loop.getBend(0).location());
    assertEquals(new Point2D.Double(40.625, 35), from);
    double[] c = new double[6];
    PathIterator it = shape.getPathIterator(null);
    it.next();
    assertEquals(PathIterator.SEG_QUADTO, it.currentSegment(c));
    // A quadratic curve at t=0.5 lies at (P0+2·P1+P2)/4; with start and end y at 35 this evaluates
    // to 10, so the curve passes through the added bend.
    assertEquals(10, (35 + 2 * c[1] + c[3]) / 4);
    loop.appendBend(0, 0);
    // When the loop already has a bend, chooseStyle returns 0 and leaves it as it is.
    assertEquals(0, new EdgeShapeSelector().chooseStyle(loop, loop.bends, shape, from, to));
  }

  @Test
  void styledSelfLoopIsDrawnInTheShapeOfItsPathCalculator() {
    ContextRegistry reg = StyledItem.getRegistry();
    Map handlers = reg.createDefaultHandlers();
    handlers.put(PathCalculator.class, new EdgeShapeSelector());
    reg.register("t.loop", handlers);
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(60, 60, 60, 40, "");
    StyledItem loop = new StyledItem("t.loop");
    g.createEdge(a, a, loop);
    new DefaultGraphPainter().paint(clear(), g);
    // The node is 60x40 and centred at (60,60), so its top is at y=40. Row 25 lies between the top
    // and the bend at y=10, where the loop's two legs cross it, which gives exactly two black
    // pixels between x=40 and x=80.
    assertEquals(new Point(60, 10), loop.getBend(0).location()); // added when the route was worked out
    assertEquals(WHITE, rgb(60, 25));
    assertNotEquals(WHITE, rgb(60, 10));
    int dark = 0;
    for (int x = 40; x < 80; x++) {
      dark += rgb(x, 25) == 0 ? 1 : 0;
    }
    assertEquals(2, dark);
    reg.remove("t.loop");
  }

  @Test
  void layerPainterForcesHighlightAndKeepsBounds() {
    EdgePath p = path();
    p.setSelected(false);
    // The painter draws p as highlighted but leaves p's own highlighted flag false afterwards.
    HighlightedPathPainter lp = new HighlightedPathPainter(p);
    lp.paint(clear());
    assertNotEquals(WHITE, rgb(30, 22));
    assertFalse(p.isHighlighted());
    Graphics2D g = clear();
    // paintOutline draws only the bare line unless the overlay hint is on; with it on, the
    // highlight is drawn too.
    lp.paintOutline(g);
    assertEquals(0, rgb(30, 20));
    assertEquals(WHITE, rgb(30, 22));
    g.setRenderingHint(PaintHints.KEY_OVERLAY, PaintHints.VALUE_OVERLAY_ON);
    lp.paintOutline(g);
    assertNotEquals(WHITE, rgb(30, 22));
    Rectangle r = lp.getBounds();
    // The box runs from the source (10,20) to the target (60,70). The same Rectangle object is
    // returned each time, so callers must not change it.
    assertEquals(new Rectangle(10, 20, 50, 50), r);
    assertSame(r, lp.getBounds());
  }

  @Test
  void shapePainter2DrawsPointsThenShownMarker() {
    RouteLayer layer = new RouteLayer();
    ItemList points = new ItemList();
    points.add(new Point(10, 10));
    points.add(new Point(40, 10));
    RoutePointsPainter sp = new RoutePointsPainter(layer, points, new Rectangle2D.Double(8, 8, 34, 4), null, null);
    // Until a marker is shown, the bounds are just the rectangle passed to the constructor.
    assertEquals(new Rectangle(8, 8, 34, 4), sp.getBounds());
    layer.marker = new Rectangle(60, 30, 10, 10);
    sp.paint(clear());
    assertNotEquals(WHITE, rgb(10, 10));
    assertNotEquals(WHITE, rgb(40, 10));
    assertNotEquals(WHITE, rgb(60, 35));
    // The shown marker grows the bounds to their union with it: from (8,8) to (70,40), which is 62
    // by 32.
    assertEquals(new Rectangle(8, 8, 62, 32), sp.getBounds());
    layer.markerShown = false;
    sp.paint(clear());
    assertEquals(WHITE, rgb(60, 35));
    // Hiding the marker stops it from being drawn and shrinks the bounds back to the points'
    // rectangle.
    assertEquals(new Rectangle(8, 8, 34, 4), sp.getBounds());
  }

  @Test
  void paintDelegateDrawsContentThenOverlay() {
    List<String> log = new ArrayList<>();
    new PaintDelegate() {
      void paintContent(Graphics2D g) {
        log.add("content");
      }

      void paintOverlay(Graphics2D g) {
        log.add("overlay");
      }
    }.paintAll(clear());
    // paintAll calls paintContent first and then paintOverlay.
    assertEquals(List.of("content", "overlay"), log);
  }

  @Test
  void circleIconDrawsBlackCircleOnWhiteSquare() {
    // The icon is 16x16. At (10,10) the corner pixel keeps the red backdrop, (11,11) is white, the
    // centre at (18,18) is black and (26,26) is outside the icon; the caller's colour is restored
    // afterwards.
    CircleIcon icon = new CircleIcon(null);
    Graphics2D g = clear();
    g.setColor(Color.red);
    g.fillRect(0, 0, 30, 30);
    icon.paintIcon(null, g, 10, 10);
    assertEquals(16, icon.getIconWidth());
    assertEquals(16, icon.getIconHeight());
    assertEquals(0xff0000, rgb(10, 10));
    assertEquals(WHITE, rgb(11, 11));
    assertEquals(0, rgb(18, 18));
    assertEquals(0xff0000, rgb(26, 26));
    assertEquals(Color.red, g.getColor());
  }
}
