/*
 * An entry of GraphMLSerializer's serializer list (addSerializer, removeSerializer, getWriters).
 * The realizer writer walks the live list newest first: an edge realizer serializer names the
 * element of the edge realizers of its class, and every other entry writes its part of each
 * realizer that is an instance of getRealizerClass().
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlWriter;

public interface SerializerEntry {
    Class getRealizerClass();

    void writeContent(Object realizer, XmlWriter writer, WriteContext context) throws WriteException;
}
