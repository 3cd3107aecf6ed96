/*
 * Writes and reads values of one simple type as a text element named after the type, for example
 * <Boolean>true</Boolean> in the realizer namespace. Writing handles items of the value type;
 * reading handles elements of that name. Subclasses give the type name, the value type and the
 * two text conversions.
 */
package graph.io.edge.realizer;

import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;
import b.e.b.a.WriteContext;
import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;

import org.w3c.dom.Node;

abstract class ValueSerializer implements OutputSerializer, ValueDeserializer {
    private final String typeName;

    ValueSerializer(String typeName) {
        this.typeName = typeName;
    }

    protected abstract Class getValueType(WriteContext context);

    abstract String toText(Object value);

    abstract Object parseText(String name, String text) throws DeserializationException;

    public void serialize(SerializationEvent event) {
        if (getValueType(event.getContext()).isInstance(event.getItem())) {
            event.getWriter().writeStartElement(typeName, RealizerWriter.NS).writeText(toText(event.getItem())).writeEndElement();
            event.setHandled(true);
        }
    }

    public void parse(ParseEvent event) throws DeserializationException {
        Node node = event.getXmlNode();
        if (node.getNodeType() == Node.ELEMENT_NODE && typeName.equals(node.getLocalName())
                && RealizerWriter.NS.equals(node.getNamespaceURI())) {
            event.setResult(parseText(node.getLocalName(), node.getTextContent()));
        }
    }
}
