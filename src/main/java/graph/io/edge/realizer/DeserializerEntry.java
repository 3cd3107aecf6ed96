/*
 * An entry of GraphMLSerializer's deserializer list (addDeserializer, removeDeserializer,
 * getReaders). Nothing in the library walks the list; the entries only mark their place in it.
 */
package graph.io.edge.realizer;

public interface DeserializerEntry {
}
