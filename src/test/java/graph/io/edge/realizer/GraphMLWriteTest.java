/*
 * Tests that the GraphML serializer writes graph graphics, ports, post-processors, resources and
 * nested groups, by serializing into memory and checking the parsed XML. Most tests call write,
 * which parses the output as a namespace-aware DOM. They then look up elements with first and key
 * declarations with keyId, so the checks do not depend on namespace prefixes. Some tests drive
 * single serializers directly through an XmlWriter and WriteRegistry. The two hierarchy tests also
 * read the output back into a fresh Graph2D.
 */
package graph.io.edge.realizer;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.BaseGraph;
import app.graph.Node2;
import app.table.*;
import b.e.b.GraphMLBase;
import b.e.b.Scopes;
import b.e.b.a.*;
import b.e.b.input.ParseEvent;
import b.labeling.RotatedSliderModel;
import b.labeling.RotatedSliderParameter;
import b.module.Module;
import b.option.OptionHandler;
import java.awt.Color;
import java.io.*;
import java.util.*;
import java.util.logging.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.*;

class GraphMLWriteTest {
  /**
   * Namespace that the realizer elements checked below are expected to carry, such as
   * PolyLineEdge, Point and Resource.
   */
  static final String NS = RealizerWriter.NS;
  /**
   * Property key that configureOutputProperties clears in the strict serializer of the fallback
   * test, which makes an unknown edge realizer fail the write.
   */
  static final String IGNORE = "y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS";

  /**
   * Serializes g with f into a byte buffer and parses it. Namespace awareness is required because
   * every lookup uses getElementsByTagNameNS, which matches nothing in a DOM built without
   * namespaces.
   */
  static Document write(GraphMLBase f, Graph2D g) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    f.write(g, out);
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray()));
  }

  /**
   * Returns the first descendant in document order, not only a direct child, whose local name
   * matches in any namespace. It returns null when there is none, because item(0) of an empty list
   * is null.
   */
  static Element first(Node parent, String name) {
    return (Element) ((parent instanceof Document) ? ((Document) parent).getElementsByTagNameNS("*", name)
        : ((Element) parent).getElementsByTagNameNS("*", name)).item(0);
  }

  /**
   * Finds the first GraphML key whose type attribute equals type and returns it as "for:id", for
   * example "node:d0". It returns null if no key declares that type.
   */
  static String keyId(Document doc, String type) {
    NodeList keys = doc.getElementsByTagNameNS(GraphMLBase.GRAPHML_NS, "key");
    for (int i = 0; i < keys.getLength(); i++) {
      Element k = (Element) keys.item(i);
      if (type.equals(k.getAttribute(RealizerWriter.TYPE_ATTR))) {
        return k.getAttribute("for") + ":" + k.getAttribute("id");
      }
    }
    return null;
  }

  @Test
  void writesNodeAndEdgeRealizersOfAGraph2D() throws Exception {
    // Judging by the expected Geometry, a node created at (10, 20) is written with x = 10 - 15 =
    // -5.0, y = 20 - 15 = 5.0 and width 30.0.
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(10, 20, "A"), b = g.createNode(200, 20, "B");
    g.getNodeRealizer(a).setFillColor(Color.red);
    g.getNodeRealizer(b).getLabel().setModel((byte) 4);
    PolyLineEdgePath path = new PolyLineEdgePath();
    path.setSmoothedBends(true);
    path.appendBend(50, 80);
    path.appendBend(150, 80);
    path.setTargetArrow(Arrow.STANDARD);
    path.setLabelText("e");
    // The model parameter point (0, -10) should come back as the y of the Point inside
    // ModelParameter, next to a DefaultEdgeLabelModel.
    path.getLabel(0).setModelParameter(new app.geom.Point(0, -10));
    g.createEdge(a, b, path);
    Document doc = write(new GraphMLSerializer(), g);
    assertEquals("node:d0", keyId(doc, "nodegraphics"));
    assertEquals("edge:d4", keyId(doc, "edgegraphics"));
    Element node = first(doc, "node");
    Element realizer = first(node, "NodeRealizer");
    assertEquals(DefaultNodeRealizer.class.getName(), realizer.getAttribute("class"));
    Element geometry = first(realizer, "Geometry");
    assertEquals(List.of("-5.0", "5.0", "30.0"), List.of(geometry.getAttribute("x"), geometry.getAttribute("y"), geometry.getAttribute("width")));
    assertEquals("#FF0000", first(realizer, "Fill").getAttribute("color"));
    Element label = first(realizer, "NodeLabel");
    assertEquals(List.of("A", "internal", "#000000"), List.of(label.getTextContent(), label.getAttribute("modelName"), label.getAttribute("textColor")));
    Element free = first(doc.getElementsByTagNameNS("*", "node").item(1), "NodeLabel");
    assertEquals("free", free.getAttribute("modelName"));
    assertTrue(free.hasAttribute("x") && free.hasAttribute("height"));

    Element edge = first(first(doc, "edge"), "PolyLineEdge");
    assertEquals(NS, edge.getNamespaceURI());
    // Bends are counted only inside Path, so the two appended bends give exactly two Points, and
    // the second one carries x = 150.0.
    NodeList bends = first(edge, "Path").getElementsByTagNameNS(NS, "Point");
    assertEquals(2, bends.getLength());
    assertEquals("150.0", ((Element) bends.item(1)).getAttribute("x"));
    assertEquals("standard", first(edge, "Arrows").getAttribute("target"));
    // The source arrow was never set and is expected as "none", and the line width as its default
    // of "1.0".
    assertEquals("none", first(edge, "Arrows").getAttribute("source"));
    assertEquals("1.0", first(edge, "LineStyle").getAttribute("width"));
    Element edgeLabel = first(edge, "EdgeLabel");
    assertEquals("custom", edgeLabel.getAttribute("modelName"));
    assertNotNull(first(first(edgeLabel, "LabelModel"), "DefaultEdgeLabelModel"));
    assertEquals("-10.0", first(first(edgeLabel, "ModelParameter"), "Point").getAttribute("y"));
    assertEquals("true", first(edge, "BendStyle").getAttribute("smoothed"));
  }

  @Test
  void edgeRealizerSerializersWriteTheirElementsAndTheFallbackWarns() throws Exception {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(0, 0, "a");
    g.createEdge(a, a, new BezierEdgePath());
    // StyledItem has no dedicated serializer, so this edge goes through the fallback that writes a
    // FallbackEdgeRealizer.
    g.createEdge(a, a, new StyledItem());
    List<String> warnings = new ArrayList<>();
    // Collects the message of each record logged under "app", so the fallback warning can be
    // compared exactly.
    Handler h = new Handler() {
      public void publish(LogRecord r) {
        warnings.add(r.getMessage());
      }

      public void flush() {
      }

      public void close() {
      }
    };
    Logger log = Logger.getLogger("app");
    log.addHandler(h);
    // Parent handlers are turned off while capturing, so the warning stays out of the console. The
    // finally block restores them and removes h even if the write throws, so later tests log
    // normally.
    log.setUseParentHandlers(false);
    Document doc;
    try {
      doc = write(new GraphMLSerializer(), g);
    } finally {
      log.removeHandler(h);
      log.setUseParentHandlers(true);
    }
    NodeList edges = doc.getElementsByTagNameNS("*", "edge");
    assertNotNull(first(edges.item(0), "BezierEdge"));
    Element fallback = first(edges.item(1), "FallbackEdgeRealizer");
    assertEquals(NS, fallback.getNamespaceURI());
    assertNotNull(first(fallback, "Path"));
    String note = "FallbackEdgeRealizerSerializer for unknown EdgeRealizer " + StyledItem.class;
    // The fallback ends with a text node naming the unknown class, and the logged warning is that
    // same text prefixed with "Using ".
    assertEquals(note, fallback.getLastChild().getNodeValue());
    assertEquals(List.of("Using " + note), warnings);

    // without the property an unknown realizer fails the write
    GraphMLSerializer strict = new GraphMLSerializer() {
      // Does not call super, and sets the ignore property to null. With that property missing, the
      // same graph must fail with a WriteException that names StyledItem.
      protected void configureOutputProperties(BaseGraph graph, WriteRegistry r) {
        r.setProperty(IGNORE, null);
      }
    };
    WriteException e = assertThrows(WriteException.class, () -> strict.write(g, new ByteArrayOutputStream()));
    assertEquals("No serializer for edge realizer " + StyledItem.class.getName(), e.getMessage());
  }

  @Test
  void portsGetGraphicsAndUserDataKeys() throws Exception {
    Graph2D g = new Graph2D();
    app.table.NodeRealizer r = g.getNodeRealizer(g.createNode(0, 0, "a"));
    Port port = new Port(5, 0);
    port.setConfiguration("round");
    port.setSelected(true);
    port.setUserData("data");
    r.addPort(port);
    Document doc = write(new GraphMLSerializer(), g);
    // Ports get two keys of their own, one for graphics and one for user data; the ports are named
    // from "p0".
    assertEquals("port:d1", keyId(doc, "portgraphics"));
    assertEquals("port:d2", keyId(doc, "portuserdata"));
    Element p = first(doc, "port");
    assertEquals("p0", p.getAttribute("name"));
    Element graphics = first(p, "Graphics");
    assertEquals(List.of("round", "true"), List.of(graphics.getAttribute("configuration"), graphics.getAttribute("selected")));
    Element data = first(p, "UserData");
    assertEquals("java.lang.String", data.getAttribute("class"));
    // User data is written as Base64 of Java object serialization, so decoding and deserializing
    // must give back the original string.
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data.getTextContent())))) {
      assertEquals("data", in.readObject());
    }

    // A plain Object cannot go through that encoding, so writing the same graph again must fail
    // with a message naming java.lang.Object.
    port.setUserData(new Object());
    WriteException e = assertThrows(WriteException.class, () -> new GraphMLSerializer().write(g, new ByteArrayOutputStream()));
    assertEquals("Cannot encode user data of java.lang.Object", e.getMessage());
  }

  /**
   * Minimal Module whose option handler holds one option, spacing = 20, which the post-processor
   * test expects as an Option element.
   */
  static class Layouter implements Module {
    public OptionHandler getOptionHandler() {
      OptionHandler h = new OptionHandler("Layouter");
      h.set("spacing", 20);
      return h;
    }
  }

  @Test
  void postProcessorsOfTheGraphAreWritten() throws Exception {
    Graph2D g = new Graph2D();
    // The provider returns a Module and a plain string. Only one Processor is expected, so entries
    // that are not modules are left out rather than failing the write.
    g.addDataProvider(PostProcessorSerializer.processorsKey, k -> List.of(new Layouter(), "skipped"));
    Document doc = write(new GraphMLSerializer() {
      protected void configureOutputLookup(BaseGraph graph, WriteRegistry r) {
        super.configureOutputLookup(graph, r);
        // A ClassNameMapper registered in the lookup rewrites the class attribute, so the
        // Processor carries "mapped." followed by the Layouter class name.
        r.register(b.e.b.ClassNameMapper.class, (b.e.b.ClassNameMapper) (name, ctx) -> "mapped." + name);
      }
    }, g);
    assertEquals("graph:d3", keyId(doc, "postprocessors"));
    Element processors = first(first(doc, "graph"), "Postprocessors");
    assertEquals(1, processors.getElementsByTagNameNS(NS, "Processor").getLength());
    assertEquals("mapped." + Layouter.class.getName(), first(processors, "Processor").getAttribute("class"));
    Element option = first(processors, "Option");
    assertEquals(List.of("spacing", "20"), List.of(option.getAttribute("name"), option.getAttribute("value")));

    // With the provider returning a string instead of a list, writing is expected to throw a
    // WriteException.
    g.addDataProvider(PostProcessorSerializer.processorsKey, k -> "no module");
    assertThrows(WriteException.class, () -> new GraphMLSerializer().write(g, new ByteArrayOutputStream()));
  }

  @Test
  void rotatedSliderModelAndParameterAreWritten() throws Exception {
    XmlWriter w = new XmlWriter();
    WriteRegistry ctx = new WriteRegistry(new Graph2D(), w, List.of());
    // The serializers write into this open root element, which the test closes before writing out
    // the whole buffer.
    w.writeStartElement("root", NS);
    RotatedSliderWriter writer = new RotatedSliderWriter();
    SerializationEvent model = new SerializationEvent(new RotatedSliderModel((byte) 1, 0.5, 2, true, true, false), ctx);
    writer.serialize(model);
    SerializationEvent param = new SerializationEvent(new RotatedSliderParameter(3, 0.25, true), ctx);
    writer.serialize(param);
    SerializationEvent other = new SerializationEvent("text", ctx);
    writer.serialize(other);
    w.writeEndElement();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    w.writeTo(out);
    assertTrue(model.isHandled() && param.isHandled() && !other.isHandled());
    // The expected text lists attributes in name order, and the distance 2 passed as a number
    // appears as "2.0".
    assertTrue(out.toString().contains("<RotatedSliderEdgeLabelModel angle=\"0.5\" autoRotationEnabled=\"true\" distance=\"2.0\""
        + " distanceRelativeToEdge=\"true\" mode=\"side_slider\"/><RotatedSliderEdgeLabelModelParameter invertingSign=\"true\""
        + " ratio=\"0.25\" segment=\"3\"/>"), out.toString());
  }

  @Test
  void booleanValuesAreTextTrueOrFalse() throws Exception {
    BooleanSerializer s = new BooleanSerializer();
    // toText gives "true" only for a Boolean true; the string "true" and null both give "false".
    assertEquals(List.of("true", "false", "false"), List.of(s.toText(Boolean.TRUE), s.toText("true"), s.toText(null)));
    // parseText accepts only the exact lowercase "true"; "TRUE" and " true" with a leading space
    // both parse as false.
    assertEquals(List.of(true, false, false), List.of(s.parseText("Boolean", "true"), s.parseText("Boolean", "TRUE"), s.parseText("Boolean", " true")));
    XmlWriter w = new XmlWriter();
    SerializationEvent event = new SerializationEvent(Boolean.TRUE, new WriteRegistry(new Graph2D(), w, List.of()));
    s.serialize(event);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    w.writeTo(out);
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Element element = f.newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray())).getDocumentElement();
    assertEquals("true", element.getTextContent());
    // Parsing the element that serialize just wrote must give Boolean.TRUE back as the event
    // result.
    ParseEvent parse = new ParseEvent(element, null);
    s.parse(parse);
    assertEquals(Boolean.TRUE, parse.getResult());
  }

  @Test
  void collectedResourcesAreWrittenOnceAtDocumentLevel() throws Exception {
    DefaultResourceCollector collector = new DefaultResourceCollector(null);
    // Ids are handed out as r0, r1 and so on. Adding an equal value again returns its existing id
    // and keeps the first label, which is "flag" and not "again".
    assertEquals("r0", collector.addResource(Boolean.TRUE, "flag", new BooleanSerializer()));
    assertEquals("r0", collector.addResource(Boolean.TRUE, "again", null));
    assertEquals("r1", collector.addResource(new app.geom.Point(1, 2), null, null));
    GraphMLSerializer f = new GraphMLSerializer() {
      protected void configureOutputLookup(BaseGraph g, WriteRegistry r) {
        super.configureOutputLookup(g, r);
        // Registering the collector in the output lookup makes the serializer write its resources
        // once, as a data element that is the last child of the document element.
        r.register(ResourceCollector.class, collector);
      }
    };
    Element data = (Element) write(f, new Graph2D()).getDocumentElement().getLastChild();
    assertEquals("data", data.getLocalName());
    NodeList resources = first(data, "Resources").getElementsByTagNameNS(NS, "Resource");
    assertEquals(2, resources.getLength());
    Element r0 = (Element) resources.item(0);
    assertEquals(List.of("r0", "flag", "true"), List.of(r0.getAttribute("id"), r0.getAttribute("label"), first(r0, "Boolean").getTextContent()));
    // The Point was added with no serializer but is still written, with y coming out as "2.0".
    assertEquals("2.0", first(resources.item(1), "Point").getAttribute("y"));
  }

  @Test
  void entryListsTakeNewEntriesInFrontAndDropTheFirstEqualOne() {
    GraphMLSerializer s = new GraphMLSerializer();
    // The returned lists are checked after the add and remove calls, so they show the serializer's
    // current entries. A new serializer starts with 13 writers and 11 readers, and a QuadCurve
    // entry comes first in both.
    List writers = GraphMLSerializer.getWriters(s), readers = GraphMLSerializer.getReaders(s);
    assertEquals(List.of(13, 11), List.of(writers.size(), readers.size()));
    assertTrue(writers.get(0) instanceof QuadCurveEdgeRealizerSerializer && readers.get(0) instanceof QuadCurveEdgeRealizerSerializer);
    SerializerEntry a = new SplineEdgeRealizerSerializer(), b = new SplineEdgeRealizerSerializer();
    s.addSerializer(a);
    s.addSerializer(b);
    s.addSerializer(a);
    // Each add puts the entry at the front and keeps duplicates, so adding a, b, a gives a, b, a.
    assertEquals(List.of(a, b, a), writers.subList(0, 3));
    // remove drops only the first equal entry, the a at the front, and leaves b followed by the
    // older a.
    s.removeSerializer(a);
    assertEquals(List.of(b, a), writers.subList(0, 2));
    DeserializerEntry d = new SplineEdgeRealizerSerializer();
    s.addDeserializer(d);
    s.removeDeserializer(d);
    // Removing a deserializer that is no longer in the list changes nothing, so the reader count
    // is back to 11.
    s.removeDeserializer(d);
    assertEquals(11, readers.size());
    assertThrows(IllegalArgumentException.class, () -> s.addSerializer(null));
    assertThrows(IllegalArgumentException.class, () -> s.addDeserializer(null));
  }

  @Test
  void aGraphWithAHierarchyWritesItsGroupsAsNestedGraphsAndReadsThemBack() throws Exception {
    Graph2D g = new Graph2D();
    app.hierarchy.view.HierarchyManager h = new app.hierarchy.view.HierarchyManager(g);
    Node2 group = h.createGroupNode(g);
    Node2 a = g.createNode(0, 0, "a");
    g.createNode(50, 0, "b");
    // The group was created first and is n0, a is n1 and b is n2; only a is moved into the group.
    h.collect(new app.graph.NodeList(a), group);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new GraphMLSerializer().write(g, out);
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray()));
    List<String> top = new ArrayList<>();
    for (Node n = first(doc, "graph").getFirstChild(); n != null; n = n.getNextSibling()) {
      if ("node".equals(n.getLocalName())) {
        top.add(((Element) n).getAttribute("id"));
      }
    }
    // Only direct children of the top graph are counted, so n1 does not appear here; it sits
    // inside the group's nested graph, whose id is the group id followed by ":".
    assertEquals(List.of("n0", "n2"), top);
    Element nested = first(first(doc, "node"), "graph");
    assertEquals("n0:", nested.getAttribute("id"));
    assertEquals("n1", first(nested, "node").getAttribute("id"));

    Graph2D read = new Graph2D();
    // The HierarchyManager is attached before reading so that the nested graph is rebuilt as a
    // group with a child, not as flat nodes.
    app.hierarchy.view.HierarchyManager hr = new app.hierarchy.view.HierarchyManager(read);
    new GraphMLSerializer().read(read, new ByteArrayInputStream(out.toByteArray()));
    Node2 readGroup = read.firstNode();
    assertTrue(hr.isGroupNode(readGroup));
    // Nodes come back in written order: the group first, then a as its child, then b with no
    // parent.
    assertEquals(readGroup, hr.getParentNode((Node2) read.getNodeList().elementAt(1)));
    assertNull(hr.getParentNode(read.lastNode()));
  }

  @Test
  void anEmptyGroupReadsBackAsAGroup() throws Exception {
    // A group with no children is still expected to read back as a group node.
    Graph2D g = new Graph2D();
    new app.hierarchy.view.HierarchyManager(g).createGroupNode(g);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new GraphMLSerializer().write(g, out);
    Graph2D read = new Graph2D();
    app.hierarchy.view.HierarchyManager hr = new app.hierarchy.view.HierarchyManager(read);
    new GraphMLSerializer().read(read, new ByteArrayInputStream(out.toByteArray()));
    assertTrue(hr.isGroupNode(read.firstNode()));
  }
}
