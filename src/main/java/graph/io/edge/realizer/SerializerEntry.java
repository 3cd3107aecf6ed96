/*
 * An entry of GraphMLSerializer's serializer list (addSerializer, removeSerializer, getWriters).
 * Nothing in the library walks the list; the entries only mark their place in it.
 */
package graph.io.edge.realizer;

public interface SerializerEntry {
}
