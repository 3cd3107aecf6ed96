/*
 * A default entry of GraphMLSerializer's deserializer list.
 */
package graph.io.edge.realizer;

final class ModelReader implements DeserializerEntry {
}
