/*
 * Writes the realizers of a Graph2D. A node realizer becomes <NodeRealizer class="..."> (with the
 * configuration name of a configurable realizer as configuration="...") holding
 * <Geometry x y width height/> (upper-left corner and size), <Fill color/>, <BorderStyle color
 * width type/> (a missing colour leaves out its attribute; the type as EdgeSerializer.lineTypeName
 * names it) and its labels, which the label writer B of the context writes as <NodeLabel> elements.
 * An edge realizer is written by the newest serializer entry of its class, else of its nearest
 * superclass, as <getEdgeRealizerName()> in that serializer's namespace. A realizer that none of
 * them knows goes to the fallback serializer when that one may stand in; otherwise the write fails.
 */
package graph.io.edge.realizer;

import app.graphml.EdgeSerializer;
import app.serial.FillSerializer;
import app.table.EdgePath;
import app.table.GenericNodeRealizer;
import app.table.NodeRealizer;
import b.e.b.a.B;
import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlWriter;

import java.awt.Color;
import java.util.List;

final class RealizerWriter implements OutputSerializer {
    /**
     * The namespace of the realizer elements, and the key attribute that names a key's kind.
     */
    static final String NS = "http://www.yworks.com/xml/graphml";
    static final String TYPE_ATTR = "yfiles.type";

    private final List<SerializerEntry> edgeSerializers;

    RealizerWriter(List<SerializerEntry> edgeSerializers) {
        this.edgeSerializers = edgeSerializers;
    }

    public void serialize(SerializationEvent event) throws WriteException {
        if (event.getItem() instanceof NodeRealizer) {
            writeNode((NodeRealizer) event.getItem(), event.getWriter(), event.getContext());
            event.setHandled(true);
        } else if (event.getItem() instanceof EdgePath) {
            writeEdge((EdgePath) event.getItem(), event.getWriter(), event.getContext());
            event.setHandled(true);
        }
    }

    private void writeNode(NodeRealizer realizer, XmlWriter writer, WriteContext context) throws WriteException {
        writer.writeStartElement("NodeRealizer", NS).writeAttribute("class", realizer.getClass().getName());
        if (realizer instanceof GenericNodeRealizer) {
            writer.writeAttribute("configuration", ((GenericNodeRealizer) realizer).getConfiguration());
        }
        TableLines.write(realizer, writer);
        writer.writeStartElement("Geometry", NS).writeAttribute("x", realizer.getX()).writeAttribute("y", realizer.getY())
                .writeAttribute("width", realizer.getWidth()).writeAttribute("height", realizer.getHeight()).writeEndElement();
        writer.writeStartElement("Fill", NS).writeAttribute("color", colorText(realizer.getFillColor())).writeEndElement();
        writer.writeStartElement("BorderStyle", NS).writeAttribute("color", colorText(realizer.getLineColor()))
                .writeAttribute("width", (double) realizer.getLineStyle().getLineWidth())
                .writeAttribute("type", EdgeSerializer.lineTypeName(realizer.getLineStyle().getStyle())).writeEndElement();
        B labels = (B) context.lookup(B.class);
        if (labels != null) {
            for (int i = 0; i < realizer.labelCount(); i++) {
                labels.write(realizer.getLabel(i), context);
            }
        }
        writer.writeEndElement();
    }

    private void writeEdge(EdgePath realizer, XmlWriter writer, WriteContext context) throws WriteException {
        SerializerEntry serializer = null;
        for (Class type = realizer.getClass(); serializer == null && type != null; type = type.getSuperclass()) {
            for (SerializerEntry s : edgeSerializers) {
                if (s.getRealizerClass() == type) {
                    serializer = s;
                    break;
                }
            }
        }
        if (serializer == null) {
            serializer = FallbackEdgeRealizerSerializer.getInstance();
            if (!FallbackEdgeRealizerSerializer.getInstance().shouldIgnoreUnknownRealizers(realizer, context)) {
                throw new WriteException("No serializer for edge realizer " + realizer.getClass().getName());
            }
        }
        writer.writeStartElement(serializer.getEdgeRealizerName(), serializer.getNamespaceUri());
        serializer.writeRealizerContent(realizer, writer, context);
        writer.writeEndElement();
    }

    static String colorText(Color color) {
        return color == null ? null : FillSerializer.encode(color);
    }
}
