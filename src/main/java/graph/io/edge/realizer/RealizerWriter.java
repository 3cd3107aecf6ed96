/*
 * Writes the realizers of a Graph2D through the serializer entries of the owner's live list, newest
 * first. A node realizer becomes <NodeRealizer class="..."> (with the configuration name of a
 * configurable realizer as configuration="...") holding the parts that the part entries of its
 * class write, then its labels, which the LabelWriter of the context writes as <NodeLabel>
 * elements. An edge realizer is written by the newest edge realizer serializer of its class, else
 * of its nearest superclass, as <getEdgeRealizerName()> in that serializer's namespace, holding the
 * parts of the part entries, then what the serializer writes. A realizer that no serializer knows
 * goes to the fallback serializer when that one may stand in; otherwise the write fails.
 */
package graph.io.edge.realizer;

import app.graphml.EdgeSerializer;
import app.table.EdgePath;
import app.table.GenericNodeRealizer;
import app.table.LineStroke;
import app.table.NodeRealizer;
import b.e.b.a.LabelWriter;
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

    private final List<SerializerEntry> entries;

    RealizerWriter(List<SerializerEntry> entries) {
        this.entries = entries;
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
        writeParts(realizer, writer, context);
        LabelWriter labels = (LabelWriter) context.lookup(LabelWriter.class);
        if (labels != null) {
            for (int i = 0; i < realizer.labelCount(); i++) {
                labels.write(realizer.getLabel(i), context);
            }
        }
        writer.writeEndElement();
    }

    private void writeEdge(EdgePath realizer, XmlWriter writer, WriteContext context) throws WriteException {
        AbstractEdgeRealizerSerializer serializer = null;
        for (Class type = realizer.getClass(); serializer == null && type != null; type = type.getSuperclass()) {
            for (SerializerEntry s : entries) {
                if (s instanceof AbstractEdgeRealizerSerializer && s.getRealizerClass() == type) {
                    serializer = (AbstractEdgeRealizerSerializer) s;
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
        writeParts(realizer, writer, context);
        serializer.writeContent(realizer, writer, context);
        writer.writeEndElement();
    }

    /**
     * The parts of every entry other than an edge realizer serializer whose class the realizer is
     * an instance of.
     */
    private void writeParts(Object realizer, XmlWriter writer, WriteContext context) throws WriteException {
        for (SerializerEntry s : entries) {
            if (!(s instanceof AbstractEdgeRealizerSerializer) && s.getRealizerClass().isInstance(realizer)) {
                s.writeContent(realizer, writer, context);
            }
        }
    }

    /**
     * <name color width type/>: a missing colour leaves out its attribute, the type as
     * EdgeSerializer.lineTypeName names it.
     */
    static void writeStroke(XmlWriter writer, String name, Color color, LineStroke stroke) {
        writer.writeStartElement(name, NS).writeAttribute("color", colorText(color)).writeAttribute("width", stroke.getLineWidth())
                .writeAttribute("type", EdgeSerializer.lineTypeName(stroke.getStyle())).writeEndElement();
    }

    static String colorText(Color color) {
        return color == null ? null : app.serial.ColorEncoder.encode(color);
    }
}
