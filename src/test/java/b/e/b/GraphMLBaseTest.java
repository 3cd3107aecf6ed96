/*
 * Extends the GraphML base with one custom data key to check its hooks end to end. When writing, a
 * registrar adds a node-scoped handler. The handler declares kind="label" on its key and passes
 * each node's label value to the serializer, which turns Strings into Label elements. When
 * reading, an element handler picks the reader for realizer-scoped keys of that kind, and the
 * reader deserializes the child element back into a String. The element factory records each
 * created node's parent. The tests check structure, nesting order and data after a round trip, and
 * that reader errors and unserializable values reach the caller.
 */
package b.e.b;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.BaseGraph;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import b.e.b.a.*;
import b.e.b.input.*;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.*;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class GraphMLBaseTest {
  static final String NS = "urn:test";

  /** Node labels as <Label text=".."/> under a key with kind="label", read back into readLabels. */
  static class Format extends GraphMLBase {
    /**
     * Values to write per node. A node with no entry gets null.
     */
    Map<Object, Object> labels = new HashMap<>();
    /**
     * Labels read back, keyed by owner in the order they were read.
     */
    Map<Object, String> readLabels = new LinkedHashMap<>();
    /**
     * Each node the reader created, mapped to its parent node, or null for a top-level node.
     */
    Map<Node2, Node2> parents = new HashMap<>();
    GroupHierarchy hierarchy;
    /**
     * When set, the reader throws this exception, so tests can check that it reaches read's
     * caller.
     */
    DeserializationException fault;
    ElementReader reader = new ElementReader() {
      public Phase getPhase() {
        return Phase.ELEMENT;
      }

      public void read(ReadContext ctx, Node data) throws DeserializationException {
        if (fault != null) {
          throw fault;
        }
        // The data element's first child goes through ctx.deserialize, which reaches the Label
        // deserializer registered in the constructor.
        readLabels.put(ctx.getCurrentOwner(), (String) ctx.deserialize(XmlUtil.getFirstElementChild(data)));
      }

      public void finish(ReadContext ctx) {
      }
    };

    Format() {
      registerSerializer(e -> {
        if (e.getItem() instanceof String) {
          e.getWriter().writeStartElement("Label", NS).writeAttribute("text", (String) e.getItem()).writeEndElement();
          // Only Strings are marked handled. The Integer label in the second test is left
          // unhandled, which gives the "No serializer" error.
          e.setHandled(true);
        }
      });
      registerDeserializer(e -> {
        if ("Label".equals(e.getXmlNode().getLocalName())) {
          // The text attribute becomes the result. Other elements are left without a result here.
          e.setResult(((Element) e.getXmlNode()).getAttribute("text"));
        }
      });
    }

    protected void configureOutputLookup(BaseGraph g, WriteRegistry r) {
      // The hierarchy is registered for the writer so that nodes are nested by group.
      r.register(GroupHierarchy.class, hierarchy);
    }

    protected void configureOutputRegistrars(BaseGraph g, WriteRegistry r) {
      r.addRegistrar(reg -> reg.addWriter(new OutputHandler() {
        public Collection describeTypes() {
          Collection c = super.describeTypes();
          // The extra attribute shows up on the written key element, which the first test checks
          // for.
          c.add(new XmlAttribute("kind", null, "label"));
          return c;
        }

        protected Object getValue(WriteContext ctx, Object item) {
          return labels.get(item);
        }

        protected void writeValue(WriteContext ctx, Object value) throws WriteException {
          ctx.serialize(value);
        }
      }, Scopes.NODE_GRAPHICS));
    }

    protected void configureInputHandlers(BaseGraph g, ReadRegistry r) {
      r.addElementHandler(ec -> {
        // Both conditions must hold before the reader takes the element.
        if (isInScope(ec.getElement(), Scopes.REALIZER) && "label".equals(ec.getElement().getAttribute("kind"))) {
          ec.setResult(reader);
        }
      });
    }

    protected GraphElementFactory createElementFactory(ReadRegistry r, BaseGraph g) {
      return new GraphElementFactory() {
        public Node2 createNode(ReadContext c, Node2 parent) {
          // The default creation runs first, then the parent is recorded, so every node read
          // passes through this map.
          Node2 n = GraphElementFactory.super.createNode(c, parent);
          parents.put(n, parent);
          return n;
        }
      };
    }
  }

  @Test
  void writesAndReadsBackStructureHierarchyAndData() throws Exception {
    BaseGraph g = new BaseGraph();
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
    g.createEdge(a, b);
    g.createEdge(b, c);
    g.createEdge(c, a);
    Format f = new Format();
    f.labels.put(a, "A");
    f.labels.put(c, "C");
    // a and b are top level and c sits inside a. The written order is therefore a, c, b.
    f.hierarchy = p -> p == null ? List.of(a, b) : p == a ? List.of(c) : List.of();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    f.write(g, out);
    assertTrue(out.toString().contains("<key for=\"node\" id=\"d0\" kind=\"label\"/>"), out.toString());

    BaseGraph h = new BaseGraph();
    f.read(h, new ByteArrayInputStream(out.toByteArray()));
    List<Node2> n = new ArrayList<>();
    h.getNodeList().forEach(o -> n.add((Node2) o));
    // c is nested in a, so it is created right after a
    assertEquals(3, n.size());
    // The read nodes come in the order a, c, b, so the labels A and C belong to indexes 0 and 1.
    assertEquals(Map.of(n.get(0), "A", n.get(1), "C"), f.readLabels);
    assertEquals(n.get(0), f.parents.get(n.get(1)));
    assertNull(f.parents.get(n.get(2)));
    List<String> edges = new ArrayList<>();
    for (EdgeCursor ec = h.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      // Each edge is rendered as source index > target index in the read order.
      edges.add(n.indexOf(e.source()) + ">" + n.indexOf(e.target()));
    }
    // The edges a>b, b>c and c>a become 0>2, 2>1 and 1>0 once c is read before b.
    assertEquals(List.of("0>2", "2>1", "1>0"), edges);
  }

  @Test
  void errorsOfReadersAndMissingSerializersReachTheCaller() throws Exception {
    BaseGraph g = new BaseGraph();
    Node2 a = g.createNode();
    Format f = new Format();
    f.labels.put(a, "A");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    f.write(g, out);
    DeserializationException fault = new DeserializationException("bad label");
    f.fault = fault;
    // The very exception thrown by the reader reaches the caller, unwrapped.
    assertSame(fault, assertThrows(DeserializationException.class,
        () -> f.read(new BaseGraph(), new ByteArrayInputStream(out.toByteArray()))));

    // An Integer label finds no serializer, because the one registered only handles Strings.
    f.labels.put(a, 7);
    WriteException e = assertThrows(WriteException.class, () -> f.write(g, new ByteArrayOutputStream()));
    assertEquals("No serializer for java.lang.Integer", e.getMessage());
  }
}
