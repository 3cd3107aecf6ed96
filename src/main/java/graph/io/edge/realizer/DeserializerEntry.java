/*
 * An entry of GraphMLSerializer's deserializer list (addDeserializer, removeDeserializer,
 * getReaders): an edge realizer serializer. RealizerHandler walks the live list newest first and
 * reads an edge realizer element with the first entry of its local name and namespace.
 */
package graph.io.edge.realizer;

import app.table.EdgePath;
import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;

import org.w3c.dom.Node;

public interface DeserializerEntry {
    String getEdgeRealizerName();

    String getNamespaceUri();

    EdgePath parseRealizer(Node node, ReadContext context) throws DeserializationException;

    void readRealizerContent(EdgePath realizer, Node node, ReadContext context) throws DeserializationException;
}
