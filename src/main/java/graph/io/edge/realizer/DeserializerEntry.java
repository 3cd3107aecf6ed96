/*
 * An entry of GraphMLSerializer's deserializer list (addDeserializer, removeDeserializer,
 * getReaders). The realizer readers walk the live list newest first: the first edge realizer
 * serializer that can read an edge's element makes and fills its realizer, and each child element
 * of a realizer is read by the first other entry that can read it.
 */
package graph.io.edge.realizer;

import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;

import org.w3c.dom.Node;

public interface DeserializerEntry {
    boolean canRead(Node element);

    void readContent(Object realizer, Node element, ReadContext context) throws DeserializationException;
}
