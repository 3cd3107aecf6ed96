/*
 * Writes a graph as GraphML and reads GraphML into a graph. Each call makes a fresh registry and
 * lets the protected configure hooks fill it; the serializers and deserializers registered here
 * serve every call. Writing: <graphml>, one <key> per output handler, then <graph> with the
 * graph's data, its nodes (nested in <graph> elements of their parents when a GroupHierarchy is
 * registered, with <port> elements when a PortProvider is registered) and edges with their <data>,
 * and last the document-level data such as shared resources collected on the way. Reading: each <key> is offered to the element handlers, the
 * document-level data is read first, then nodes and edges are created through the element factory
 * and each <data> is given to the reader of its key; every reader is finished at the end.
 */
package b.e.b;

import app.graph.BaseGraph;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import b.e.b.a.GroupHierarchy;
import b.e.b.a.OutputSerializer;
import b.e.b.a.PortProvider;
import b.e.b.a.WriteException;
import b.e.b.a.WriteRegistry;
import b.e.b.a.XmlWriter;
import b.e.b.input.DeserializationException;
import b.e.b.input.ElementContext;
import b.e.b.input.ElementHandler;
import b.e.b.input.ElementReader;
import b.e.b.input.GraphElementFactory;
import b.e.b.input.ReadRegistry;
import b.e.b.input.ValueDeserializer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class GraphMLBase {
  public static final String GRAPHML_NS = "http://graphml.graphdrawing.org/xmlns";

  private final List<OutputSerializer> serializers = new ArrayList<>();
  private final List<ValueDeserializer> deserializers = new ArrayList<>();

  public void registerSerializer(OutputSerializer serializer) {
    serializers.add(serializer);
  }

  public void registerDeserializer(ValueDeserializer deserializer) {
    deserializers.add(deserializer);
  }

  /**
   * Whether a <key> definition applies to the scope slot: its "for" value names one of the slot's
   * key scopes, or is "all" or absent.
   */
  public static boolean isInScope(Element key, Scopes scope) {
    String forName = key.getAttribute("for");
    if (forName.isEmpty() || "all".equals(forName)) {
      return true;
    }
    for (KeyScope s : scope.getKeyScopes()) {
      if (s.getXmlName().equals(forName)) {
        return true;
      }
    }
    return false;
  }

  protected void configureOutputLookup(BaseGraph graph, WriteRegistry registry) {
  }

  protected void configureOutputProperties(BaseGraph graph, WriteRegistry registry) {
  }

  protected void configureOutputRegistrars(BaseGraph graph, WriteRegistry registry) {
  }

  protected void configureOutputValueHandlers(BaseGraph graph, WriteRegistry registry) {
  }

  protected void configureOutputEvents(BaseGraph graph, WriteRegistry registry) {
  }

  protected void configureInputProperties(BaseGraph graph, ReadRegistry registry) {
  }

  protected void configureInputHandlers(BaseGraph graph, ReadRegistry registry) {
  }

  protected void configureInputValueHandlers(BaseGraph graph, ReadRegistry registry) {
  }

  protected void configureInputLookup(BaseGraph graph, ReadRegistry registry) {
  }

  protected void configureInputEvents(BaseGraph graph, ReadRegistry registry) {
  }

  /**
   * The base factory makes plain nodes and edges of the graph.
   */
  protected GraphElementFactory createElementFactory(ReadRegistry registry, BaseGraph graph) {
    return new GraphElementFactory() {
    };
  }

  public void write(BaseGraph graph, OutputStream out) throws WriteException {
    XmlWriter w = new XmlWriter();
    WriteRegistry reg = new WriteRegistry(graph, w, serializers);
    configureOutputLookup(graph, reg);
    configureOutputProperties(graph, reg);
    configureOutputRegistrars(graph, reg);
    configureOutputValueHandlers(graph, reg);
    configureOutputEvents(graph, reg);
    reg.runRegistrars();

    w.writeStartElement("graphml", GRAPHML_NS);
    reg.openContainer(graph);
    reg.getNotifier().fireStarted(reg, graph);
    reg.writeKeys();
    w.writeStartElement("graph", GRAPHML_NS).writeAttribute("id", "G").writeAttribute("edgedefault", "directed");
    reg.openContainer(graph);
    reg.writeData(graph, KeyScope.GRAPH);
    GroupHierarchy hierarchy = (GroupHierarchy) reg.lookup(GroupHierarchy.class);
    Collection top;
    if (hierarchy != null) {
      top = hierarchy.getChildren(null);
    } else {
      top = new ArrayList();
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
        top.add(nc.node());
      }
    }
    writeNodes(reg, hierarchy, top);
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge edge = ec.edge();
      w.writeStartElement("edge", GRAPHML_NS).writeAttribute("id", "e" + edge.getIndex())
          .writeAttribute("source", nodeId(edge.source())).writeAttribute("target", nodeId(edge.target()));
      reg.openContainer(edge);
      reg.getNotifier().fireStarted(reg, edge);
      reg.writeData(edge, KeyScope.EDGE);
      reg.getNotifier().fireFinished(reg, edge);
      reg.closeContainer();
      w.writeEndElement();
    }
    reg.closeContainer();
    w.writeEndElement();
    // Document-level data comes last: it holds what was collected while writing the graph.
    reg.writeData(graph, KeyScope.GRAPHML);
    reg.getNotifier().fireFinished(reg, graph);
    reg.closeContainer();
    w.writeEndElement();
    w.writeTo(out);
  }

  private void writeNodes(WriteRegistry reg, GroupHierarchy hierarchy, Collection nodes) throws WriteException {
    XmlWriter w = reg.getWriter();
    for (Object o : nodes) {
      Node2 node = (Node2) o;
      w.writeStartElement("node", GRAPHML_NS).writeAttribute("id", nodeId(node));
      reg.openContainer(node);
      reg.getNotifier().fireStarted(reg, node);
      reg.writeData(node, KeyScope.NODE);
      PortProvider ports = (PortProvider) reg.lookup(PortProvider.class);
      if (ports != null) {
        int i = 0;
        for (Object port : ports.getPorts(node)) {
          w.writeStartElement("port", GRAPHML_NS).writeAttribute("name", "p" + i++);
          reg.openContainer(port);
          reg.writeData(port, KeyScope.PORT);
          reg.closeContainer();
          w.writeEndElement();
        }
      }
      Collection children = hierarchy == null ? Collections.emptyList() : hierarchy.getChildren(node);
      if (!children.isEmpty() || hierarchy != null && hierarchy.isGroup(node)) {
        w.writeStartElement("graph", GRAPHML_NS).writeAttribute("id", nodeId(node) + ":")
            .writeAttribute("edgedefault", "directed");
        writeNodes(reg, hierarchy, children);
        w.writeEndElement();
      }
      reg.getNotifier().fireFinished(reg, node);
      reg.closeContainer();
      w.writeEndElement();
    }
  }

  private static String nodeId(Node2 node) {
    return "n" + node.getIndex();
  }

  public void read(BaseGraph graph, InputStream in) throws DeserializationException {
    Document doc = parse(in);
    ReadRegistry reg = new ReadRegistry(graph, deserializers);
    configureInputProperties(graph, reg);
    configureInputHandlers(graph, reg);
    configureInputValueHandlers(graph, reg);
    configureInputLookup(graph, reg);
    configureInputEvents(graph, reg);
    GraphElementFactory factory = createElementFactory(reg, graph);

    Element root = doc.getDocumentElement();
    if (!"graphml".equals(root.getLocalName()) || !GRAPHML_NS.equals(root.getNamespaceURI())) {
      throw new DeserializationException("Not a GraphML document: " + root.getNodeName());
    }
    Map<String, ElementReader> readers = new LinkedHashMap<>();
    for (Element key : children(root, "key")) {
      ElementContext ec = new ElementContext(key);
      for (ElementHandler handler : reg.getElementHandlers()) {
        handler.handle(ec);
      }
      if (ec.isHandled()) {
        readers.put(key.getAttribute("id"), ec.getResult());
      }
    }
    reg.setCurrentOwner(graph);
    reg.getNotifier().fireStarted(reg, graph);
    // Document-level data first, so that the graph's data can refer to it.
    readData(reg, root, readers);
    Map<String, Node2> nodes = new HashMap<>();
    List<Element> edges = new ArrayList<>();
    for (Element g : children(root, "graph")) {
      reg.setCurrentOwner(graph);
      readData(reg, g, readers);
      readNodes(reg, factory, g, null, readers, nodes, edges);
    }
    for (Element e : edges) {
      Node2 source = nodes.get(e.getAttribute("source"));
      Node2 target = nodes.get(e.getAttribute("target"));
      if (source == null || target == null) {
        throw new DeserializationException("Edge refers to an unknown node: " + e.getAttribute("source") + " -> " + e.getAttribute("target"));
      }
      Edge edge = factory.createEdge(reg, source, target);
      reg.setCurrentOwner(edge);
      reg.getNotifier().fireStarted(reg, edge);
      readData(reg, e, readers);
      reg.getNotifier().fireFinished(reg, edge);
    }
    reg.setCurrentOwner(graph);
    for (ElementReader reader : new LinkedHashSet<>(readers.values())) {
      reader.finish(reg);
    }
    reg.getNotifier().fireFinished(reg, graph);
  }

  /**
   * Creates the nodes of a <graph> element and of the graphs nested in them; edges are kept for
   * later, when every node exists.
   */
  private void readNodes(ReadRegistry reg, GraphElementFactory factory, Element graphElement, Node2 parent,
                         Map<String, ElementReader> readers, Map<String, Node2> nodes, List<Element> edges)
      throws DeserializationException {
    for (Node n = graphElement.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (isGraphML(n, "node")) {
        Element e = (Element) n;
        Node2 node = factory.createNode(reg, parent);
        nodes.put(e.getAttribute("id"), node);
        reg.setCurrentOwner(node);
        reg.getNotifier().fireStarted(reg, node);
        readData(reg, e, readers);
        for (Element nested : children(e, "graph")) {
          factory.openGroup(reg, node);
          readNodes(reg, factory, nested, node, readers, nodes, edges);
        }
        reg.getNotifier().fireFinished(reg, node);
      } else if (isGraphML(n, "edge")) {
        edges.add((Element) n);
      }
    }
  }

  /**
   * Gives each <data> child to the reader of its key; data of unclaimed keys is skipped.
   */
  private void readData(ReadRegistry reg, Element owner, Map<String, ElementReader> readers)
      throws DeserializationException {
    for (Element data : children(owner, "data")) {
      ElementReader reader = readers.get(data.getAttribute("key"));
      if (reader != null) {
        reader.read(reg, data);
      }
    }
  }

  private static Document parse(InputStream in) throws DeserializationException {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    try {
      return f.newDocumentBuilder().parse(in);
    } catch (ParserConfigurationException | SAXException | IOException e) {
      throw new DeserializationException("Cannot parse GraphML: " + e.getMessage(), e);
    }
  }

  private static List<Element> children(Element parent, String localName) {
    List<Element> list = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (isGraphML(n, localName)) {
        list.add((Element) n);
      }
    }
    return list;
  }

  private static boolean isGraphML(Node n, String localName) {
    return n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())
        && GRAPHML_NS.equals(n.getNamespaceURI());
  }
}
