/*
 * An entry of GraphMLSerializer's serializer list (addSerializer, removeSerializer, getWriters):
 * an edge realizer serializer. The realizer writer walks the live list newest first and writes an
 * edge realizer with the entry of its class, else with the entry of its nearest superclass, as
 * <getEdgeRealizerName()> in getNamespaceUri().
 */
package graph.io.edge.realizer;

import app.table.EdgePath;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlWriter;

public interface SerializerEntry {
    String getEdgeRealizerName();

    String getNamespaceUri();

    Class getRealizerClass();

    void writeRealizerContent(EdgePath realizer, XmlWriter writer, WriteContext context) throws WriteException;
}
