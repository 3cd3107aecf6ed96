/*
 * Round-trips realizers, labels, edge kinds, tables and resources through the GraphML serializer,
 * and exercises single parsers directly. Parsing goes through a ParseEvent on a namespace-aware
 * DOM element, with a ReadRegistry as context. Serializer and deserializer entries are added to
 * and removed from live lists to show which entry writes or reads each part, with newer entries
 * taking priority. Unknown realizers read as the graph's defaults unless the input properties are
 * left unconfigured. Label parsers for node, table and edge labels report missing attributes by
 * name. Resource values and a rotated slider label model come back through the registered readers.
 */
package graph.io.edge.realizer;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.geom.Size;
import app.graph.BaseGraph;
import app.graph.Edge;
import app.graph.Node2;
import app.layout.DefaultEdgeLabelModel;
import app.layout.DefaultNodeLabelModel;
import app.layout.NodeLabelModel;
import app.table.*;
import app.table.group.GroupItem;
import app.table.group.GroupItemLocator;
import app.table.group.GroupNode;
import app.table.group.GroupNodeLocator;
import app.table.group.GroupRealizer;
import b.e.b.GraphMLBase;
import b.e.b.input.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class GraphMLReadTest {
  static final String NS = RealizerWriter.NS;

  /**
   * Namespace awareness is required, because the readers match elements by local name within the
   * realizer namespace.
   */
  static Element xml(String text) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
  }

  /** A label element of the realizer namespace with the given attributes and content. */
  static Element label(String name, String attributes, String content) throws Exception {
    // Builds a standalone element in the realizer namespace from raw attribute and content text.
    return xml("<" + name + " xmlns='" + NS + "' " + attributes + ">" + content + "</" + name + ">");
  }

  /**
   * Runs one deserializer on one element and returns whatever result it set on the event.
   */
  static Object parse(ValueDeserializer d, Element e, ReadContext ctx) throws Exception {
    ParseEvent event = new ParseEvent(e, ctx);
    d.parse(event);
    return event.getResult();
  }

  @Test
  void readsBackWhatIsWritten() throws Exception {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(10, 20, "A"), b = g.createNode(200, 20, "B");
    app.table.NodeRealizer ra = g.getNodeRealizer(a);
    ra.setFillColor(Color.red);
    ra.setLineColor(Color.blue);
    ra.setSize(40, 50);
    app.table.NodeLabel la = ra.getLabel();
    la.setTextColor(Color.green);
    la.setPosition((byte) 117);
    la.setDistance(7);
    // A 3 by 2 image icon. Only its width of 3 is checked after reading.
    la.setIcon(new ImageIcon(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB)));
    PolyLineEdgePath path = new PolyLineEdgePath();
    path.setSmoothedBends(true);
    path.appendBend(50, 80);
    path.appendBend(150, 80);
    path.setTargetArrow(Arrow.DELTA);
    path.setLineStroke(LineStroke.of(3, (byte) 0));
    path.setLabelText("e");
    path.getLabel(0).setModelParameter(new Point(0, -10));
    // This edge goes from a to b. The bezier edge goes back from b to a.
    g.createEdge(a, b, path);
    BezierEdgePath bezier = new BezierEdgePath();
    bezier.setSourceArrow(Arrow.STANDARD);
    g.createEdge(b, a, bezier);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new GraphMLSerializer().write(g, out);

    Graph2D h = new Graph2D();
    new GraphMLSerializer().read(h, new ByteArrayInputStream(out.toByteArray()));
    assertEquals(List.of(2, 2), List.of(h.nodeCount(), h.edgeCount()));
    app.table.NodeRealizer r = h.getNodeRealizer(h.firstNode());
    assertEquals(List.of(ra.getX(), ra.getY(), 40.0, 50.0), List.of(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
    assertEquals(List.of(Color.red, Color.blue), List.of(r.getFillColor(), r.getLineColor()));
    assertEquals(1, r.labelCount());
    app.table.NodeLabel l = r.getLabel();
    assertEquals(List.of("A", Color.green, (byte) 117, 7.0, 3), List.of(l.getText(), l.getTextColor(), l.getPosition(), l.getDistance(), l.getIcon().getIconWidth()));
    assertEquals("B", h.getNodeRealizer(h.lastNode()).getLabelText());

    // The first edge of the read graph is the polyline edge from a to b.
    Edge e = h.edges().edge();
    PolyLineEdgePath p = (PolyLineEdgePath) h.getEdgeRealizer(e);
    assertEquals(List.of(h.firstNode(), h.lastNode()), List.of(e.source(), e.target()));
    assertEquals(List.of(2, 150.0, 80.0), List.of(p.bendCount(), p.getBend(1).getX(), p.getBend(1).getY()));
    assertTrue(p.isSmoothedBends());
    assertSame(Arrow.DELTA, p.getTargetArrow());
    // Setting only the target arrow leaves the source arrow as NONE after reading.
    assertSame(Arrow.NONE, p.getSourceArrow());
    assertEquals(3f, p.getLineStroke().getLineWidth());
    assertEquals("e", p.getLabel(0).getText());
    assertEquals(new Point(0, -10), p.getLabel(0).getModelParameter());
    // The bezier edge is found as the first outgoing edge of the node the polyline edge points to.
    BezierEdgePath q = (BezierEdgePath) h.getEdgeRealizer(e.target().firstOutEdge());
    assertSame(Arrow.STANDARD, q.getSourceArrow());
  }

  static String written(GraphMLSerializer s, Graph2D g) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    s.write(g, out);
    return out.toString(StandardCharsets.UTF_8);
  }

  static Graph2D readBack(GraphMLSerializer s, String text) throws Exception {
    Graph2D h = new Graph2D();
    s.read(h, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    return h;
  }

  @Test
  void realizersAreWrittenAndReadThroughTheLiveEntryListsNewestFirst() throws Exception {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(0, 0, "a");
    g.createEdge(a, a, new ArcEdgePath());
    GraphMLSerializer s = new GraphMLSerializer();
    String text = written(s, g);
    // By default the arc edge is written under the ArcEdge element name.
    assertTrue(text.contains(":ArcEdge>"));
    SerializerEntry custom = new ArcEdgeRealizerSerializer() {
      public String getEdgeRealizerName() {
        return "CustomArc";
      }
    };
    // The added entry comes before the built-in arc writer, so its element name wins.
    s.addSerializer(custom);
    assertTrue(written(s, g).contains(":CustomArc>"));
    s.removeSerializer(custom);
    // The custom entry also passes the ArcEdgeRealizerSerializer test. It is removed first, so
    // this lookup finds the built-in entry, and with both gone the edge falls back.
    s.removeSerializer((SerializerEntry) GraphMLSerializer.getWriters(s).stream().filter(ArcEdgeRealizerSerializer.class::isInstance).findFirst().get());
    assertTrue(written(s, g).contains(":FallbackEdgeRealizer>"));

    GraphMLSerializer r = new GraphMLSerializer();
    r.removeDeserializer((DeserializerEntry) GraphMLSerializer.getReaders(r).stream().filter(ArcEdgeRealizerSerializer.class::isInstance).findFirst().get());
    Graph2D h = readBack(r, text);
    // Without an arc reader, the ArcEdge element is not read back as an arc edge.
    assertFalse(h.getEdgeRealizer(h.edges().edge()) instanceof ArcEdgePath);
    r.addDeserializer(new ArcEdgeRealizerSerializer());
    h = readBack(r, text);
    // Adding the entry back restores reading arc edges.
    assertTrue(h.getEdgeRealizer(h.edges().edge()) instanceof ArcEdgePath);
  }

  @Test
  void eachDefaultEntryWritesOrReadsItsPartAndTheNodeTextColourComesBack() throws Exception {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(0, 0, "a");
    g.getNodeRealizer(a).setTextColor(Color.orange);
    g.getNodeRealizer(a).setFillColor(Color.red);
    PolyLineEdgePath path = new PolyLineEdgePath();
    path.setTargetArrow(Arrow.DELTA);
    g.createEdge(a, a, path);
    String text = written(new GraphMLSerializer(), g);
    Graph2D h = readBack(new GraphMLSerializer(), text);
    assertEquals(List.of(Color.orange, Color.red), List.of(h.getNodeRealizer(h.firstNode()).getTextColor(), h.getNodeRealizer(h.firstNode()).getFillColor()));

    GraphMLSerializer s = new GraphMLSerializer();
    s.removeSerializer((SerializerEntry) GraphMLSerializer.getWriters(s).stream().filter(ArrowSerializer.class::isInstance).findFirst().get());
    String noArrows = written(s, g);
    // Without the arrow writer, no Arrows element is written, but the Path element still is.
    assertTrue(text.contains(":Arrows ") && !noArrows.contains(":Arrows ") && noArrows.contains(":Path "));
    GraphMLSerializer r = new GraphMLSerializer();
    r.removeDeserializer((DeserializerEntry) GraphMLSerializer.getReaders(r).stream().filter(PaintReader.class::isInstance).findFirst().get());
    h = readBack(r, text);
    app.table.NodeRealizer n = h.getNodeRealizer(h.firstNode());
    // Without the PaintReader, the fill colour is the default realizer's, while the text colour
    // still comes back as orange. The arrow is also still read.
    assertEquals(List.of(new DefaultNodeRealizer().getFillColor(), Color.orange), List.of(n.getFillColor(), n.getTextColor()));
    assertSame(Arrow.DELTA, h.getEdgeRealizer(h.edges().edge()).getTargetArrow());
  }

  @Test
  void everyEdgeKindComesBackWithItsParametersAndLineStyles() throws Exception {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(0, 0, "a"), b = g.createNode(200, 0, "b");
    g.getNodeRealizer(a).setLineStyle(LineStroke.of(4, (byte) 2));
    EdgePath poly = new DefaultEdgePath(); // the graph's default edges are polyline edges
    poly.setLineStroke(LineStroke.of(2, (byte) 1));
    ArcEdgePath arc = new ArcEdgePath();
    arc.setArcType((byte) 1);
    arc.setArcHeight(35);
    arc.setArcRatio(0.5);
    QuadCurveEdgePath quad = new QuadCurveEdgePath();
    quad.setStraightness(0.3);
    for (EdgePath p : List.of(poly, new BezierEdgePath(), arc, new SplineEdgePath(), quad)) {
      g.createEdge(a, b, p);
    }
    String text = written(new GraphMLSerializer(), g);
    // No Fallback element appears, so each of the five edge kinds was written by a writer of its
    // own.
    assertFalse(text.contains("Fallback"));

    Graph2D h = readBack(new GraphMLSerializer(), text);
    List<EdgePath> back = new ArrayList<>();
    for (app.graph.EdgeCursor ec = h.edges(); ec.ok(); ec.next()) {
      back.add(h.getEdgeRealizer(ec.edge()));
    }
    // Edges read back in creation order, each as its own realizer class.
    assertEquals(List.of(PolyLineEdgePath.class, BezierEdgePath.class, ArcEdgePath.class, SplineEdgePath.class, QuadCurveEdgePath.class),
        back.stream().map(Object::getClass).toList());
    ArcEdgePath arc2 = (ArcEdgePath) back.get(2);
    assertEquals(List.of((byte) 1, 35.0, 0.5), List.of(arc2.getArcType(), arc2.getArcHeight(), arc2.getArcRatio()));
    assertEquals(0.3, ((QuadCurveEdgePath) back.get(4)).getStraightness());
    LineStroke dashed = back.get(0).getLineStroke(), border = h.getNodeRealizer(h.firstNode()).getLineStyle();
    // Width and style survive for both the dashed edge line and the node border.
    assertEquals(List.of(2f, (byte) 1, 4f, (byte) 2), List.of(dashed.getLineWidth(), dashed.getStyle(), border.getLineWidth(), border.getStyle()));
  }

  /**
   * A document with a node realizer of an unknown class and an edge element of an unknown name.
   * Geometry, a plain label and one bend point are the only data present.
   */
  static final String UNKNOWN = "<graphml xmlns='" + GraphMLBase.GRAPHML_NS + "' xmlns:y='" + NS + "'>"
      + "<key id='l' for='node' attr.name='label' attr.type='string'/><key id='n' for='node' " + RealizerWriter.TYPE_ATTR + "='nodegraphics'/><key id='e' for='edge' " + RealizerWriter.TYPE_ATTR + "='edgegraphics'/>"
      + "<graph id='G'><node id='a'><data key='n'><y:NodeRealizer class='no.such.Realizer'><y:Geometry x='1' y='2' width='3' height='4'/>"
      + "</y:NodeRealizer></data><data key='l'>plain</data></node><edge source='a' target='a'><data key='e'><y:UnknownEdge><y:Path sx='0' sy='0' tx='0' ty='0'>"
      + "<y:Point x='5' y='6'/></y:Path></y:UnknownEdge></data></edge></graph></graphml>";

  @Test
  void unknownRealizersAreReadWithTheIgnorePropertiesSet() throws Exception {
    Graph2D h = new Graph2D();
    new GraphMLSerializer().read(h, new ByteArrayInputStream(UNKNOWN.getBytes(StandardCharsets.UTF_8)));
    app.table.NodeRealizer r = h.getNodeRealizer(h.firstNode());
    // The unknown node realizer is read into the graph's default realizer class, keeping its x of
    // 1, its width of 3 and the label "plain".
    assertEquals(h.getDefaultNodeRealizer().getClass(), r.getClass());
    assertEquals(List.of(1.0, 3.0, "plain"), List.of(r.getX(), r.getWidth(), r.getLabelText()));
    EdgePath p = h.getEdgeRealizer(h.edges().edge());
    assertEquals(h.getDefaultEdgeRealizer().getClass(), p.getClass());
    // The unknown edge is also read as the default edge realizer, keeping the bend at x 5.
    assertEquals(5.0, p.getBend(0).getX());

    GraphMLSerializer strict = new GraphMLSerializer() {
      // An empty configureInputProperties leaves the ignore properties unset, so the unknown
      // realizer becomes an error.
      protected void configureInputProperties(BaseGraph graph, ReadRegistry registry) {
      }
    };
    DeserializationException e = assertThrows(DeserializationException.class,
        () -> strict.read(new Graph2D(), new ByteArrayInputStream(UNKNOWN.getBytes(StandardCharsets.UTF_8))));
    assertEquals("Unknown node realizer no.such.Realizer", e.getMessage());
  }

  @Test
  void eachResourceReachesTheRegistryInDocumentOrder() throws Exception {
    List<String> ids = new ArrayList<>();
    GraphMLSerializer s = new GraphMLSerializer() {
      protected void configureInputLookup(BaseGraph graph, ReadRegistry registry) {
        super.configureInputLookup(graph, registry);
        registry.register(ResourceRegistry.class, new ResourceRegistry() {
          public void register(String id, org.w3c.dom.Node node) {
            ids.add(id + ":" + node.getTextContent());
          }

          public Object resolve(String id, ValueDeserializer d, Class type, ReadContext ctx) {
            return null;
          }
        });
      }
    };
    // Two Resource elements, with an element of another name between them.
    String doc = "<graphml xmlns='" + GraphMLBase.GRAPHML_NS + "'><key id='r' for='graphml' " + RealizerWriter.TYPE_ATTR + "='resources'/>"
        + "<graph id='G'/><data key='r'><Resources xmlns='" + NS + "'><Resource id='b'>2</Resource> <Other id='x'/>"
        + "<Resource id='a'>1</Resource></Resources></data></graphml>";
    s.read(new BaseGraph(), new ByteArrayInputStream(doc.getBytes(StandardCharsets.UTF_8)));
    // Only Resource elements reach the registry, in document order, as id:text pairs. Other is
    // skipped.
    assertEquals(List.of("b:2", "a:1"), ids);
  }

  @Test
  void aNodeLabelIsParsedIntoTheRealizerBeingRead() throws Exception {
    Graph2D g = new Graph2D();
    Node2 n = g.createNode(0, 0, "first");
    app.table.NodeRealizer r = g.getNodeRealizer(n);
    // The registry is given the readers that custom label models and point parameters need.
    ReadRegistry ctx = new ReadRegistry(g, List.of(new LabelModelReader(), new PointReader()));
    ctx.setCurrentOwner(n);
    // The parser adds labels to the realizer stored under this key.
    ctx.setProperty(ContextKeys.realizerKey, r);
    NodeLabelParser parser = new NodeLabelParser();
    Object named = parse(parser, label("NodeLabel", "modelName='sides' modelPosition='tl' borderDistance='2.5'", "T"), ctx);
    // The node already had one label, so the parsed label becomes index 1 of the same realizer.
    assertSame(r.getLabel(1), named);
    app.table.NodeLabel l = (app.table.NodeLabel) named;
    // The sides label comes back with model code 3, position 117 and distance 2.5.
    assertEquals(List.of("T", (byte) 3, (byte) 117, 2.5), List.of(l.getText(), l.getModel(), l.getPosition(), l.getDistance()));
    app.table.NodeLabel custom = (app.table.NodeLabel) parse(parser, label("NodeLabel", "modelName='custom' modelPosition='tl'",
        "<LabelModel><DefaultNodeLabelModel/></LabelModel><ModelParameter><Point x='1' y='2'/></ModelParameter>"), ctx);
    assertTrue(custom.getLabelModel() instanceof DefaultNodeLabelModel);
    // With a custom model, the position comes back as 100, and the Point child becomes the model
    // parameter.
    assertEquals(List.of(new Point(1, 2), (byte) 100), List.of(custom.getModelParameter(), custom.getPosition()));
    assertEquals(3, r.labelCount());
    // An EdgeLabel element gives no result from the node label parser.
    assertNull(parse(parser, label("EdgeLabel", "", "x"), ctx));
  }

  @Test
  void tableLabelsGetTheirColumnOrRowModelAndNameAMissingAttribute() throws Exception {
    GroupRealizer table = new GroupRealizer();
    table.setFrame(0, 0, 100, 60);
    GroupNode column = table.getGroupTree().addNode(100);
    ReadRegistry ctx = new ReadRegistry(new Graph2D(), List.of());
    // Resolves only the column id c1. Every row id resolves to null.
    ctx.register(TableLineResolver.class, new TableLineResolver() {
      public GroupNode getColumn(String id) {
        return "c1".equals(id) ? column : null;
      }

      public GroupItem getRow(String id) {
        return null;
      }
    });
    ParameterizedNodeLabelParser parser = new ParameterizedNodeLabelParser(table);
    String model = "<LabelModel><ColumnNodeLabelModel offset='2'/></LabelModel>";
    Element ok = label("NodeLabel", "modelName='custom'", model + "<ModelParameter><ColumnNodeLabelModelParameter id='c1' inside='true' verticalPosition='0'/></ModelParameter>");
    // modelName='custom' marks a label whose model comes from its LabelModel child.
    assertTrue(ParameterizedNodeLabelParser.isCustomLabelModel(ok));
    app.table.NodeLabel l = (app.table.NodeLabel) parse(parser, ok, ctx);
    assertTrue(l.getLabelModel() instanceof GroupNodeLocator);
    // With the table's top at 0 and an offset of 2, the label's anchor lies at y 2.0.
    assertEquals(2.0, ((NodeLabelModel) l.getLabelModel()).getAnchor(new Size(10, 4), table, l.getModelParameter()).getBounds().getY());

    Map<String, String> cases = new LinkedHashMap<>();
    cases.put("id='c1' verticalPosition='0'", "Missing \"inside\" attribute for node ColumnNodeLabelModelParameter.");
    cases.put("inside='true' verticalPosition='0'", "Missing \"id\" attribute for node ColumnNodeLabelModelParameter.");
    cases.put("id='c9' inside='true' verticalPosition='0'", "Missing column for label (column id: c9).");
    for (Map.Entry<String, String> c : cases.entrySet()) {
      Element e = label("NodeLabel", "modelName='custom'", model + "<ModelParameter><ColumnNodeLabelModelParameter " + c.getKey() + "/></ModelParameter>");
      // Each parameter lacks one attribute or names an unknown column, and the message names
      // exactly that problem.
      assertEquals(c.getValue(), assertThrows(IllegalArgumentException.class, () -> parse(parser, e, ctx)).getMessage());
    }
    Element noOffset = label("NodeLabel", "modelName='custom'", "<LabelModel><RowNodeLabelModel/></LabelModel>"
        + "<ModelParameter><RowNodeLabelModelParameter id='r1' inside='false'/></ModelParameter>");
    // The missing offset on the row model is reported, rather than the unresolvable row id r1.
    assertEquals("Missing \"offset\" attribute for node RowNodeLabelModel.",
        assertThrows(IllegalArgumentException.class, () -> parse(parser, noOffset, ctx)).getMessage());
  }

  @Test
  void edgeLabelDataGoesThroughTheFilterAndTheDispatcher() throws Exception {
    String[] names = {"ModelName", "ParameterName"};
    org.w3c.dom.Node[] nodes = {null, null};
    LabelParameterFilter filter = new LabelParameterFilter(new ParameterParser(names, nodes));
    Element param = label("RowNodeLabelModelParameter", "", "");
    // The parameter element is rejected, and the rejected element ends up as slot 1 of both
    // arrays, with its local name and its node.
    assertFalse(filter.accept(param));
    assertTrue(filter.accept(label("ModelParameter", "", "")));
    assertEquals(List.of("RowNodeLabelModelParameter", param), List.of(names[1], nodes[1]));

    ReadRegistry ctx = new ReadRegistry(new Graph2D(), List.of(new LabelModelReader(), new PointReader()));
    EdgeLabelModelDispatcher dispatcher = new EdgeLabelModelDispatcher(null);
    EdgeLabel plain = new EdgeLabel();
    Element sides = label("EdgeLabel", "modelName='sides'", "");
    // Without the edge model reader and model codes registered, dispatch fails and the model stays
    // at 1.
    assertFalse(dispatcher.dispatch(plain, sides, ctx));
    assertEquals(1, plain.getModel());
    ctx.register(EdgeLabelModelReader.class, new DefaultEdgeLabelModelReader(null));
    ctx.register(LabelModelCodes.class, new DefaultLabelModelCodes(null));
    // Once both services are in the registry, the same element sets model 3.
    assertTrue(dispatcher.dispatch(plain, sides, ctx));
    assertEquals(3, plain.getModel());
    EdgeLabel custom = (EdgeLabel) parse(new EdgeLabelReader(), label("EdgeLabel", "textColor='#00FF00' modelName='custom'",
        "e<LabelModel><DefaultEdgeLabelModel/></LabelModel><ModelParameter><Point x='0' y='-10'/></ModelParameter>"), ctx);
    // The leading text becomes the label text, and #00FF00 reads as pure green.
    assertEquals(Arrays.asList("e", Color.green, new Point(0, -10)), Arrays.asList(custom.getText(), custom.getTextColor(), custom.getModelParameter()));
    assertTrue(custom.getLabelModel() instanceof DefaultEdgeLabelModel);
  }

  @Test
  void valuesOfTheRegisteredWritersReadBackThroughTheRegisteredReaders() throws Exception {
    List<Object> values = List.of(new java.awt.geom.Rectangle2D.Double(1, 2, 3, 4), new app.geom.Insets(1, 2, 3, 4), new Size(5, 6),
        Arrow.WHITE_DIAMOND, LineStroke.of(2, (byte) 1), 'x',
        new b.labeling.RotatedSliderModel((byte) 2, 0.5, 3, true, false, true), new b.labeling.RotatedSliderParameter(1, 0.25, true));
    GraphMLSerializer s = new GraphMLSerializer() {
      protected void configureOutputLookup(BaseGraph graph, b.e.b.a.WriteRegistry r) {
        super.configureOutputLookup(graph, r);
        ResourceCollector resources = (ResourceCollector) r.lookup(ResourceCollector.class);
        // Each value is added as a resource, and the test reads them back under the ids r0 to r7
        // in the order they were added.
        values.forEach(v -> resources.addResource(v, null, null));
      }
    };
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    s.write(new Graph2D(), out);
    Map<String, Object> read = new HashMap<>();
    GraphMLSerializer reader = new GraphMLSerializer() {
      protected void configureInputLookup(BaseGraph graph, ReadRegistry registry) {
        super.configureInputLookup(graph, registry);
        registry.getNotifier().addListener(new b.e.b.Notifier.Listener() {
          public void itemStarted(Object context, Object item) {
          }

          // Resources are resolved only after an item finishes, by which time the resource section
          // has been registered.
          public void itemFinished(Object context, Object item) {
            try {
              for (int i = 0; i < values.size(); i++) {
                read.put("r" + i, ((ResourceRegistry) registry.lookup(ResourceRegistry.class)).resolve("r" + i, null, Object.class, registry));
              }
            } catch (DeserializationException e) {
              // The listener method cannot throw the checked exception, so it is wrapped.
              throw new AssertionError(e);
            }
          }
        });
      }
    };
    reader.read(new Graph2D(), new ByteArrayInputStream(out.toByteArray()));
    // The first three values are compared by their string form, the rest by equals.
    assertEquals(values.subList(0, 3).toString(), List.of(read.get("r0"), read.get("r1"), read.get("r2")).toString());
    assertEquals(values.subList(3, 6), List.of(read.get("r3"), read.get("r4"), read.get("r5")));
    b.labeling.RotatedSliderModel m = (b.labeling.RotatedSliderModel) read.get("r6");
    assertEquals(List.of((byte) 2, 0.5, 3.0, true, false, true), List.of(m.getMode(), m.getAngle(), m.getDistance(),
        m.isDistanceRelativeToEdge(), m.isAutoRotationEnabled(), m.isAutoFlippingEnabled()));
    b.labeling.RotatedSliderParameter p = (b.labeling.RotatedSliderParameter) read.get("r7");
    assertEquals(List.of(1, 0.25, true), List.of(p.getSegment(), p.getRatio(), p.isInvertingSign()));
  }

  static Graph2D roundTrip(Graph2D g) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new GraphMLSerializer().write(g, out);
    Graph2D h = new Graph2D();
    new GraphMLSerializer().read(h, new ByteArrayInputStream(out.toByteArray()));
    return h;
  }

  @Test
  void aTableWithLabelsAtAColumnAndARowReadsBack() throws Exception {
    Graph2D g = new Graph2D();
    GroupRealizer table = new GroupRealizer();
    // One top-level column of 30 with a 20-wide sub-column, and one row of 40. Each also appears
    // after the table's default column and row.
    GroupNode sub = table.getGroupTree().addNode(30).addChild(20);
    GroupItem row = table.getGroupTree().addItem(40);
    app.table.NodeLabel c = table.createNodeLabel(), r = table.createNodeLabel();
    c.setLabelModel(new GroupNodeLocator(2), GroupNodeLocator.createParameter(sub, true, 0.25));
    r.setLabelModel(new GroupItemLocator(3), GroupItemLocator.createParameter(row, false, 1));
    table.addLabel(c);
    table.addLabel(r);
    g.createNode(table);

    Graph2D h = roundTrip(g);
    GroupRealizer read = (GroupRealizer) h.getNodeRealizer(h.firstNode());
    GroupNode readSub = read.getGroupTree().getNode(1).getChild(0);
    // After reading, there are two top-level columns and two rows, and the sub-column keeps its
    // extent of 20.
    assertEquals(List.of(2, 2, 20.0), List.of(read.getGroupTree().getNodeCount(), read.getGroupTree().getItemCount(), readSub.getExtent()));
    assertEquals(3, read.labelCount());
    // The read parameter resolves to the sub-column of the read table's own tree, not to the one
    // that was written.
    assertSame(readSub, GroupNodeLocator.find(read, read.getLabel(1).getModelParameter()));
    // Both labels keep their bounds, so their locators placed them in the same spots.
    assertEquals(List.of(c.bounds(), r.bounds()), List.of(read.getLabel(1).bounds(), read.getLabel(2).bounds()));
  }

  @Test
  void anEdgeLabelCarriesTheRotatedSliderModelThroughARoundTrip() throws Exception {
    Graph2D g = new Graph2D();
    PolyLineEdgePath path = new PolyLineEdgePath();
    path.appendBend(100, 0);
    path.setLabelText("s");
    EdgeLabel l = path.getLabel(0);
    l.setLabelModel(new b.labeling.RotatedSliderModel((byte) 1, 0.5, 3, true, true, true), new b.labeling.RotatedSliderParameter(1, 0.25, true));
    g.createEdge(g.createNode(0, 0, "a"), g.createNode(100, 100, "b"), path);

    Graph2D h = roundTrip(g);
    EdgeLabel read = h.getEdgeRealizer(h.edges().edge()).getLabel(0);
    b.labeling.RotatedSliderModel m = (b.labeling.RotatedSliderModel) read.getLabelModel();
    b.labeling.RotatedSliderParameter p = (b.labeling.RotatedSliderParameter) read.getModelParameter();
    assertEquals(List.of((byte) 1, 0.5, 3.0, true, true, true, 1, 0.25, true), List.of(m.getMode(), m.getAngle(), m.getDistance(),
        m.isDistanceRelativeToEdge(), m.isAutoRotationEnabled(), m.isAutoFlippingEnabled(), p.getSegment(), p.getRatio(), p.isInvertingSign()));
    // The same model and parameter give the same label bounds on the read edge.
    assertEquals(l.bounds(), read.bounds());
  }
}
