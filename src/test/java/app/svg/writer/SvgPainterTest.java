/*
 * Drives SvgGroupPainter and SvgPainter against an SvgFormat subclass that returns the test's own
 * document and Batik generator, so each paint can start from a fresh generator over the same
 * document. Group modes 0 to 3 are checked by where node B's two label lines end up in the DOM.
 * The DOM helpers are checked by redirecting the generator's output into a chosen group, and clip
 * handling by recording the clip a realizer sees while it paints.
 */
package app.svg.writer;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Edge;
import app.graph.Node2;
import app.table.DefaultNodeRealizer;
import app.table.Graph2D;
import app.table.PolyLineEdgePath;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2D;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SvgPainterTest {
  final Graph2D g = SvgFormatTest.sample();
  Document doc;
  SVGGraphics2D gen;
  /**
   * Both methods read the fields on each call, so replacing gen changes what the painters draw
   * into.
   */
  final SvgFormat format = new SvgFormat() {
    public Document getDocument() {
      return doc;
    }

    public SVGGraphics2D getGenerator() {
      return gen;
    }
  };

  SvgPainterTest() throws Exception {
    doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    gen = new SVGGraphics2D(SVGGeneratorContext.createDefault(doc), false);
  }

  Element paint(int mode) {
    SvgGroupPainter p = new SvgGroupPainter();
    p.setFormat(format);
    p.setGroupMode((byte) mode);
    // A new generator for each mode keeps one mode's elements out of the next mode's tree.
    gen = new SVGGraphics2D(SVGGeneratorContext.createDefault(doc), false);
    p.paint(gen, g);
    // Node 1 is B, whose two-line label gives exactly two text elements.
    return SvgFormatTest.group(gen.getRoot(), "y.node.1");
  }

  @Test
  void groupModesGiveTheirDomStructure() {
    List<Object> labels = SvgFormatTest.labels(g);
    // Selecting B makes it paint a selection frame, which mode 2's label group must follow.
    g.getNodeRealizer((Node2) g.getNodeList().elementAt(1)).setSelected(true);
    for (int mode = 0; mode < 4; mode++) {
      Element node = paint(mode);
      NodeList texts = node.getElementsByTagName("text");
      assertEquals(2, texts.getLength()); // "B" and "C"
      // Both lines share one parent element, whose place in the tree differs by mode.
      Element lines = (Element) texts.item(0).getParentNode();
      Node up = lines.getParentNode();
      assertSame(lines, texts.item(1).getParentNode());
      // 0: Batik's style group in the node group; 1: the lines wrapped in a plain group
      assertEquals(mode == 1, !lines.hasAttributes(), "mode " + mode);
      assertEquals(mode == 0, up == node, "mode " + mode);
      if (mode >= 2) {
        // a plain group per label; mode 2 adds it after the node (and its selection frame),
        // mode 3 where the label paints
        assertFalse(up.hasAttributes());
        assertSame(node, up.getParentNode());
        assertEquals(mode == 2, up == node.getLastChild());
      }
    }
    assertIterableEquals(labels, SvgFormatTest.labels(g));
  }

  @Test
  void domHelpersWorkOnTheGeneratorsTree() {
    SvgPainter p = new SvgPainter();
    p.setFormat(format);
    Element top = p.getTopGroup();
    // Each call to getTopGroup starts and returns a new group.
    assertNotSame(top, p.getTopGroup()); // a fresh group starts
    Element mine = p.createElement("g");
    // After setTopGroup, the generator's drawing goes into the given group, so the filled
    // rectangle lands in mine.
    p.setTopGroup(mine);
    gen.fill(new Rectangle(0, 0, 5, 5));
    assertEquals(1, mine.getElementsByTagName("rect").getLength());
    Element a = p.createElement("a");
    Element b = p.createElement("b");
    mine.appendChild(a);
    Element inner = p.createElement("g");
    // adoptChildren moves mine's children, the rectangle and a, into inner, and inner becomes
    // mine's first child.
    p.adoptChildren(inner, mine);
    assertSame(inner, mine.getFirstChild());
    assertEquals(2, inner.getChildNodes().getLength());
    inner.insertBefore(b, a);
    Element wrap = p.createElement("g");
    // wrapInParent puts wrap into the tree with b inside it, and wrap ends up as inner's last
    // child.
    p.wrapInParent(wrap, b);
    assertSame(wrap, b.getParentNode());
    assertSame(wrap, inner.getLastChild());
    Element def = p.createElement("linearGradient");
    p.addDefinition(def);
    // The definition sits under defs once the generator's root is built.
    gen.getRoot();
    assertEquals("defs", def.getParentNode().getNodeName());
  }

  @Test
  void clipIsDroppedWhileAnItemInsideItPaints() {
    Shape[] seen = new Shape[2];
    boolean[] shadow = {false};
    DefaultNodeRealizer r = new DefaultNodeRealizer() {
      protected void paintNode(Graphics2D gfx) {
        seen[0] = gfx.getClip();
      }

      public boolean isShadowed() {
        return shadow[0];
      }
    };
    // The frame spans 20 to 50, inside the clip of 15 to 55, so the painter drops the clip while
    // the node paints and restores it afterwards.
    r.setFrame(20, 20, 30, 30);
    Graphics2D gfx = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).createGraphics();
    SvgPainter p = new SvgPainter();
    gfx.setClip(15, 15, 40, 40);
    p.drawNode(gfx, r);
    assertNull(seen[0]);
    assertEquals(new Rectangle(15, 15, 40, 40), gfx.getClip());
    shadow[0] = true; // grown by 10: no longer inside
    p.drawNode(gfx, r);
    // With the shadow the node's extent passes 55, so the node paints with the clip still set.
    assertEquals(new Rectangle(15, 15, 40, 40), seen[0]);

    // The edge's foreground records the clip it sees; the edge lies inside the large clip, which
    // is therefore dropped during painting and restored afterwards.
    Edge e = g.createEdge(g.firstNode(), g.lastNode(), new PolyLineEdgePath() {
      protected void paintForeground(Graphics2D gfx) {
        seen[1] = gfx.getClip();
      }
    });
    gfx.setClip(-100, -100, 500, 500);
    p.drawEdge(gfx, g.getEdgeRealizer(e));
    assertNull(seen[1]);
    assertEquals(new Rectangle(-100, -100, 500, 500), gfx.getClip());
  }
}
