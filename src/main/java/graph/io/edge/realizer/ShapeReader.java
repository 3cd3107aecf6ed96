/*
 * A default entry of GraphMLSerializer's deserializer list.
 */
package graph.io.edge.realizer;

final class ShapeReader implements DeserializerEntry {
}
