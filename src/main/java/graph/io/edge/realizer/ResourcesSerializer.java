/*
 * Writes the resources collected by the ResourceCollector of the write context as the document-level data typed
 * "resources": <Resources> with one <Resource id [label]> per resource, holding what the
 * resource's serializer (or, without one, the context) writes for its value. Nothing is written
 * when no resource was collected.
 */
package graph.io.edge.realizer;

import b.e.b.a.OutputHandler;
import b.e.b.a.SerializationEvent;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlAttribute;
import b.e.b.a.XmlWriter;

import java.util.Collection;

class ResourcesSerializer extends OutputHandler {
    /**
     * The argument is ignored; DefaultsRegistrar passes null.
     */
    ResourcesSerializer(Object owner) {
    }

    public Collection describeTypes() {
        Collection elements = super.describeTypes();
        elements.add(new XmlAttribute(RealizerWriter.TYPE_ATTR, null, "resources"));
        return elements;
    }

    protected Object getValue(WriteContext ctx, Object item) {
        ResourceCollector collector = (ResourceCollector) ctx.lookup(ResourceCollector.class);
        return collector == null || collector.getResources().isEmpty() ? null : collector.getResources();
    }

    protected void writeValue(WriteContext ctx, Object value) throws WriteException {
        XmlWriter writer = ctx.getWriter();
        writer.writeStartElement("Resources", RealizerWriter.NS);
        for (Object o : (Collection) value) {
            ResourceItem item = (ResourceItem) o;
            writer.writeStartElement("Resource", RealizerWriter.NS).writeAttribute("id", item.getId()).writeAttribute("label", item.getLabel());
            if (item.getHandler() == null) {
                ctx.serialize(item.getValue());
            } else {
                SerializationEvent event = new SerializationEvent(item.getValue(), ctx);
                item.getHandler().serialize(event);
                if (!event.isHandled()) {
                    throw new WriteException("Resource " + item.getId() + " was not written by its serializer");
                }
            }
            writer.writeEndElement();
        }
        writer.writeEndElement();
    }
}
