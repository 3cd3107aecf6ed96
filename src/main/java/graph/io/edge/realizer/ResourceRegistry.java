/*
 * ResourcesParser.read fills this registry through register, passing each Resource element by id.
 * resolve turns an id into a value of the given type and may throw DeserializationException.
 */
package graph.io.edge.realizer;

import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;
import b.e.b.input.ValueDeserializer;

import org.w3c.dom.Node;

public interface ResourceRegistry {
    void register(String id, Node node);

    Object resolve(String id, ValueDeserializer deserializer, Class type, ReadContext context) throws DeserializationException;
}
