/*
 * Exports a sample graph with SvgFormat, parses the bytes back into a DOM and checks the result.
 * Each node and edge must get its own g element with an id of the form y.node.i or y.edge.i, and
 * Batik's styling attributes must be inlined into style. Exporting must leave the graph's labels
 * as they were. The tests also write with a caller's group painter in another mode, check that
 * SVGZ is the same bytes gzipped without closing the caller's stream, and run StyleInliner on a
 * small hand-built tree.
 */
package app.svg.writer;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.hierarchy.view.GroupNode;
import app.hierarchy.view.HierarchyManager;
import app.table.EdgePath;
import app.table.Graph2D;
import app.table.NodeRealizer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.apache.batik.svggen.SVGStylingAttributes;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

class SvgFormatTest {
  final Graph2D g = sample();

  /** Nodes "A" and "B\nC", an edge A-B with two bends and label "e", a group node around B. */
  static Graph2D sample() {
    Graph2D g = new Graph2D();
    HierarchyManager hs = new HierarchyManager(g);
    Node2 a = g.createNode(40, 40, "A");
    Node2 b = g.createNode(200, 120, "B\nC");
    EdgePath p = g.getEdgeRealizer(g.createEdge(a, b));
    p.appendBend(120, 40);
    p.appendBend(120, 120);
    p.setLabelText("e");
    Node2 grp = hs.createGroupNode(g);
    g.setNodeRealizer(grp, new GroupNode());
    g.getNodeRealizer(grp).setLabelText("Group");
    // Collecting B nests it in the group, so the export holds a group node and its child.
    hs.collect(new app.graph.NodeList(b), grp);
    return g;
  }

  /** Every label of every realizer, in order. */
  static List<Object> labels(Graph2D g) {
    List<Object> all = new ArrayList<>();
    for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
      NodeRealizer r = g.getNodeRealizer(nc.node());
      for (int i = 0; i < r.labelCount(); i++) {
        all.add(r.getLabel(i));
      }
    }
    for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
      all.add(g.getEdgeRealizer(ec.edge()).getLabel(0));
    }
    return all;
  }

  static Element group(Element root, String id) {
    NodeList gs = root.getElementsByTagName("g");
    for (int i = 0; i < gs.getLength(); i++) {
      if (id.equals(((Element) gs.item(i)).getAttribute("id"))) {
        return (Element) gs.item(i);
      }
    }
    return null;
  }

  byte[] svg() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new SvgFormat().write(g, out);
    return out.toByteArray();
  }

  @Test
  void exportsOneGroupPerItemWithTheStylesInlined() throws Exception {
    // The labels are taken before export and compared after, so writing must not replace or
    // reorder any realizer's labels.
    List<Object> before = labels(g);
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Turning off external DTD loading lets the parser read the doctype without fetching the DTD
    // it names.
    f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(svg()));
    Element svg = d.getDocumentElement();
    assertEquals("svg", svg.getTagName());
    assertEquals(String.valueOf(g.getBoundingBox().height + 20), svg.getAttribute("height"));
    for (int i = 0; i < 3; i++) {
      assertTrue(group(svg, "y.node." + i).getElementsByTagName("rect").getLength() > 0);
    }
    Element edge = group(svg, "y.edge.0");
    assertEquals(1, edge.getElementsByTagName("path").getLength());
    assertEquals("e", edge.getElementsByTagName("text").item(0).getTextContent());
    // Only three nodes exist, so no group with index 3 is written.
    assertNull(group(svg, "y.node.3"));
    NodeList all = d.getElementsByTagName("*");
    // Every attribute of every element is checked against Batik's styling set; none may stay as a
    // separate attribute.
    for (int i = 0; i < all.getLength(); i++) {
      NamedNodeMap attrs = all.item(i).getAttributes();
      for (int k = 0; k < attrs.getLength(); k++) {
        assertFalse(SVGStylingAttributes.set.contains(attrs.item(k).getNodeName()));
      }
    }
    assertTrue(svg.getAttribute("style").contains("font-size:12px;"));
    assertIterableEquals(before, labels(g));
  }

  @Test
  void writesWithTheCallersGroupPainterAndItsMode() throws Exception {
    SvgFormat format = new SvgFormat();
    SvgGroupPainter painter = new SvgGroupPainter();
    painter.setGroupMode(SvgGroupPainter.GROUP_NONE);
    format.setGroupPainter(painter);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    format.write(g, out);
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    Element plain = f.newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray())).getDocumentElement();
    Element grouped = f.newDocumentBuilder().parse(new ByteArrayInputStream(svg())).getDocumentElement();
    // With GROUP_NONE the node group holds only one nested g, while the default writer nests
    // three.
    assertEquals(1, group(plain, "y.node.0").getElementsByTagName("g").getLength()); // box and label in one
    assertEquals(3, group(grouped, "y.node.0").getElementsByTagName("g").getLength()); // the label apart
  }

  @Test
  void svgzIsTheGzippedSvgAndLeavesTheStreamOpen() throws Exception {
    boolean[] closed = {false};
    // close is overridden to record the call, which shows SvgzFormat finishes the gzip stream
    // without closing the caller's stream.
    ByteArrayOutputStream z = new ByteArrayOutputStream() {
      public void close() {
        closed[0] = true;
      }
    };
    new SvgzFormat().write(g, z);
    // The unzipped bytes must match a plain SVG export byte for byte, so two exports of the same
    // graph must produce the same bytes.
    assertArrayEquals(svg(), new GZIPInputStream(new ByteArrayInputStream(z.toByteArray())).readAllBytes());
    assertFalse(closed[0]);
  }

  @Test
  void styleInlinerMovesStylingAttributesIntoStyle() throws Exception {
    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element root = d.createElement("g");
    root.setAttribute("id", "r");
    root.setAttribute("fill", "red");
    root.setAttribute("font-size", "12");
    Element text = (Element) root.appendChild(d.createElement("text"));
    text.setAttribute("font-size", "12pt");
    // A deep copy taken before inlining lets the second call start from the original attributes.
    Element copy = (Element) root.cloneNode(true);
    // With the flag set, unitless lengths gain "px": font-size 12 becomes 12px, while the child's
    // 12pt is kept; id is not a styling attribute and stays.
    StyleInliner.inlineStyles(root, true);
    assertEquals("fill:red; font-size:12px;", root.getAttribute("style"));
    assertEquals("r", root.getAttribute("id"));
    assertFalse(root.hasAttribute("fill") || root.hasAttribute("font-size"));
    assertEquals("font-size:12pt;", text.getAttribute("style"));
    StyleInliner.inlineStyles(copy, false);
    assertEquals("fill:red; font-size:12;", copy.getAttribute("style"));
  }
}
