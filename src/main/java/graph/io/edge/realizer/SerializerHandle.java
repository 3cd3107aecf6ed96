/*
 * What a Serializer creates for one object it is to write.
 */
package graph.io.edge.realizer;

public interface SerializerHandle {
}
