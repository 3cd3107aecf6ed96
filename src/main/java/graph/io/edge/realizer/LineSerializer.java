/*
 * A default entry of GraphMLSerializer's serializer list.
 */
package graph.io.edge.realizer;

final class LineSerializer implements SerializerEntry {
}
