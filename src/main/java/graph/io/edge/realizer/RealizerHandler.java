/*
 * Claims the edge graphics key (typed "edgegraphics") and reads its data into the realizer of the
 * edge. The newest edge realizer serializer of the owner's live deserializer list that can read
 * the element makes the realizer and reads its own elements; then each child element is read by
 * the newest other entry that can read it (readParts, which the node reader uses too). An element
 * no serializer knows is read by the fallback serializer when the read property
 * IGNORE_UNKNOWN_REALIZERS is TRUE, and fails the read otherwise.
 */
package graph.io.edge.realizer;

import app.graph.Edge;
import app.table.EdgePath;
import app.table.Graph2D;
import b.e.b.GraphMLBase;
import b.e.b.Scopes;
import b.e.b.input.DeserializationException;
import b.e.b.input.ElementContext;
import b.e.b.input.ElementHandler;
import b.e.b.input.ElementReader;
import b.e.b.input.Phase;
import b.e.b.input.ReadContext;
import b.e.b.input.XmlUtil;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class RealizerHandler implements ElementHandler, ElementReader {
    private final List<DeserializerEntry> serializers;

    RealizerHandler(GraphMLSerializer owner) {
        serializers = GraphMLSerializer.getReaders(owner);
    }

    public void handle(ElementContext context) {
        Element key = context.getElement();
        if (!context.isHandled() && GraphMLBase.isInScope(key, Scopes.EDGE_GRAPHICS)
                && "edgegraphics".equals(key.getAttribute(RealizerWriter.TYPE_ATTR))) {
            context.setResult(this);
        }
    }

    public Phase getPhase() {
        return Phase.ELEMENT;
    }

    public void read(ReadContext context, Node data) throws DeserializationException {
        Node element = XmlUtil.getFirstElementChild(data);
        if (element == null || !(context.getCurrentOwner() instanceof Edge)) {
            return;
        }
        AbstractEdgeRealizerSerializer serializer = null;
        for (DeserializerEntry s : serializers) {
            if (s instanceof AbstractEdgeRealizerSerializer && s.canRead(element)) {
                serializer = (AbstractEdgeRealizerSerializer) s;
                break;
            }
        }
        if (serializer == null) {
            if (!ContextProperties.isTrue(context, ContextProperties.IGNORE_UNKNOWN_REALIZERS)) {
                throw new DeserializationException("Unknown edge realizer " + element.getNamespaceURI() + ":" + element.getLocalName());
            }
            serializer = FallbackEdgeRealizerSerializer.getInstance();
        }
        EdgePath realizer = serializer.parseRealizer(element, context);
        serializer.readContent(realizer, element, context);
        readParts(serializers, realizer, element, context);
        ((Graph2D) context.getGraph()).setEdgeRealizer((Edge) context.getCurrentOwner(), realizer);
    }

    public void finish(ReadContext context) {
    }

    /**
     * Reads each child element of the realizer's element with the first entry other than an edge
     * realizer serializer that can read it; a child no entry can read is skipped.
     */
    static void readParts(List<DeserializerEntry> entries, Object realizer, Node element, ReadContext context) throws DeserializationException {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            for (DeserializerEntry entry : entries) {
                if (!(entry instanceof AbstractEdgeRealizerSerializer) && entry.canRead(child)) {
                    entry.readContent(realizer, child, context);
                    break;
                }
            }
        }
    }
}
