/*
 * Tests the configuration registry behind GenericNodeRealizer. Named maps from component
 * interfaces to implementations are registered, applied to realizers and removed. A configured
 * realizer sizes, paints, hit-tests and copies itself through those components, and
 * PortStyleAdapter builds a port style from such a map. The ovalPainter helper marks a normal
 * fill, a selected fill and a zero-size realizer by colour and shape, so pixel checks show which
 * branch ran.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class RealizerConfigTest {
  /**
   * The shared registry from GenericNodeRealizer; each name a test adds is removed at the end of
   * that test.
   */
  private final RealizerConfigRegistry reg = GenericNodeRealizer.getFactory();

  /** Fills the realizer's box as an oval (or a 6x6 square at the centre for a zero-size one). */
  static LabelPainter ovalPainter() {
    return new LabelPainter() {
      public void paint(NodeRealizer r, Graphics2D g) {
        // Green marks a selected realizer; a zero width draws a 6 x 6 square around the centre, so
        // pixels can be probed near a single point.
        g.setColor(r.isSelected() ? Color.green : r.getFillColor());
        if (r.getWidth() == 0) {
          g.fill(new Rectangle2D.Double(r.getCenterX() - 3, r.getCenterY() - 3, 6, 6));
        } else {
          g.fill(new Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
        }
      }

      public void paintForeground(NodeRealizer r, Graphics2D g) {
      }
    };
  }

  @Test
  void namedConfigurationsAreAddedAppliedAndRemoved() {
    int[] updates = {0};
    ContainsTest hp = (r, x, y) -> true;
    // newConfigurationMap gives the map to fill. addConfiguration keeps its own entries: removing
    // ContainsTest from map afterwards leaves the registered one in place.
    Map map = reg.newConfigurationMap();
    map.put(ContainsTest.class, hp);
    map.put(ModelUpdater.class, (ModelUpdater) r -> {
      updates[0]++;
      r.setFillColor(Color.red);
    });
    reg.addConfiguration("test.box", map);
    map.remove(ContainsTest.class);
    assertSame(hp, reg.getConfiguration("test.box", ContainsTest.class));
    // A registered name lacking the asked component returns null, as does an unknown name.
    assertNull(reg.getConfiguration("test.box", HitTester.class));
    assertNull(reg.getConfiguration("test.none", ContainsTest.class));
    assertTrue(reg.getConfigurationNames().contains("test.box"));

    GenericNodeRealizer r = new GenericNodeRealizer();
    // Applying the same name twice runs the ModelUpdater once. The realizer then reports the name,
    // has the updater's red fill and uses the ContainsTest that accepts every point.
    reg.applyConfiguration(r, "test.box");
    reg.applyConfiguration(r, "test.box");
    assertEquals(1, updates[0]);
    assertEquals("test.box", r.getConfiguration());
    assertEquals(Color.red, r.getFillColor());
    assertTrue(r.contains(500, 500));
    // An unknown name is rejected with a message that ends in the quoted name.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> reg.applyConfiguration(r, "test.none"));
    assertTrue(e.getMessage().endsWith("\"test.none\""));

    reg.removeConfiguration("test.box");
    assertFalse(reg.getConfigurationNames().contains("test.box"));
    assertNull(reg.getConfiguration("test.box", ContainsTest.class));
  }

  @Test
  void configuredRealizerPaintsSizesAndHitTestsThroughItsComponents() {
    int[] sized = {0};
    Map map = reg.newConfigurationMap();
    // The SizeCalculator sets 40 x 20 and counts its calls; the two paints below run it once.
    map.put(SizeCalculator.class, (SizeCalculator) (r, g) -> {
      sized[0]++;
      r.setSize(40, 20);
    });
    map.put(LabelPainter.class, ovalPainter());
    map.put(HitTester.class, (HitTester) (r, x1, y1, x2, y2, p) -> {
      p.setLocation(r.getCenterX(), r.getCenterY());
      return true;
    });
    reg.addConfiguration("test.oval", map);
    GenericNodeRealizer r = new GenericNodeRealizer();
    r.setFillColor(Color.blue);
    r.setLocation(10, 10);
    r.setUserData("k", "v");
    reg.applyConfiguration(r, "test.oval");
    // At (10,10) with size 40 x 20, the box spans x 10..50 and y 10..30 with centre (30,20). The
    // centre is blue, and the corner pixel (11,11) lies outside the oval, so it stays transparent
    // 0.
    BufferedImage img = new BufferedImage(80, 60, BufferedImage.TYPE_INT_ARGB);
    r.paint(img.createGraphics());
    r.paint(img.createGraphics());
    assertEquals(1, sized[0]);
    assertEquals(40, r.getWidth());
    assertEquals(Color.blue.getRGB(), img.getRGB(30, 20));
    assertEquals(0, img.getRGB(11, 11));
    Point2D p = new Point2D.Double();
    // findIntersection goes to the HitTester, which reports the centre (30,20).
    assertTrue(r.findIntersection(0, 0, 1, 1, p));
    assertEquals(new Point2D.Double(30, 20), p);
    // This map has no ContainsTest, so contains answers by the box: (11,11) is inside though the
    // oval leaves it unpainted, and (51,20) is past the right edge.
    assertTrue(r.contains(11, 11));
    assertFalse(r.contains(51, 20));

    // The copy carries the configuration name and the user data.
    GenericNodeRealizer copy = (GenericNodeRealizer) r.createCopy();
    assertEquals("test.oval", copy.getConfiguration());
    assertEquals("v", copy.getUserData("k"));
    reg.removeConfiguration("test.oval");

    // A realizer without a configuration fills its own box, as the blue pixel at (2,2) shows, and
    // findIntersection returns false.
    GenericNodeRealizer plain = new GenericNodeRealizer();
    plain.setFillColor(Color.blue);
    BufferedImage img2 = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
    plain.paint(img2.createGraphics());
    assertEquals(Color.blue.getRGB(), img2.getRGB(2, 2));
    assertFalse(plain.findIntersection(1, 1, 2, 2, p));
  }

  @Test
  void portStyleFromAConfigurationMapIsCentredOnThePort() {
    Map map = new HashMap();
    map.put(LabelPainter.class, ovalPainter());
    map.put(ContainsTest.class, (ContainsTest) (r, x, y) -> Math.abs(x - r.getCenterX()) <= 3 && Math.abs(y - r.getCenterY()) <= 3);
    map.put(HitTester.class, (HitTester) (r, x1, y1, x2, y2, p) -> {
      p.setLocation(r.getCenterX(), r.getCenterY());
      return y1 == r.getCenterY();
    });
    // The adapter fills in a NullSizeCalculator for the SizeCalculator entry missing from the map
    // it is given.
    PortStyleAdapter style = new PortStyleAdapter(map);
    assertTrue(map.get(SizeCalculator.class) instanceof NullSizeCalculator);
    DefaultNodeRealizer node = new DefaultNodeRealizer();
    node.setCenter(50, 50);
    // The port sits at the node centre (50,50) plus offset (10,0), that is (60,50). It is painted
    // by the zero-size branch: a 6 x 6 square over x 57..63 and y 47..53, which holds (61,51) but
    // not (50,50).
    Port port = new Port(10, 0);
    node.addPort(port);

    style.setFillColor(Color.red);
    BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
    style.paint(port, img.createGraphics());
    assertEquals(Color.red.getRGB(), img.getRGB(61, 51));
    assertEquals(0, img.getRGB(50, 50));
    // Both the style and the port are selected before green is expected.
    style.setSelected(true);
    port.setSelected(true);
    style.paint(port, img.createGraphics());
    assertEquals(Color.green.getRGB(), img.getRGB(61, 51));

    // contains accepts points within 3 of (60,50); intersects reports that centre only for a line
    // at y1 = 50.
    assertTrue(style.contains(port, 62, 51));
    assertFalse(style.contains(port, 50, 50));
    Point2D p = new Point2D.Double();
    assertTrue(style.intersects(port, 0, 50, 100, 50, p));
    assertEquals(new Point2D.Double(60, 50), p);
    assertFalse(style.intersects(port, 0, 40, 100, 40, p));

    // The colour and stroke setters read back through the getters and leave the fill colour set
    // before unchanged.
    style.setLineColor(Color.blue);
    style.setTextColor(Color.gray);
    LineStroke thick = new LineStroke(3);
    style.setStyle(thick);
    assertEquals(Color.blue, style.getLineColor());
    assertEquals(Color.gray, style.getTextColor());
    assertSame(thick, style.getStyle());
    assertEquals(Color.red, style.getFillColor());

    // An adapter from an empty map throws IllegalStateException on paint, contains and intersects.
    PortStyleAdapter bare = new PortStyleAdapter(new HashMap());
    assertThrows(IllegalStateException.class, () -> bare.paint(port, img.createGraphics()));
    assertThrows(IllegalStateException.class, () -> bare.contains(port, 60, 50));
    assertThrows(IllegalStateException.class, () -> bare.intersects(port, 0, 50, 100, 50, p));
  }
}
