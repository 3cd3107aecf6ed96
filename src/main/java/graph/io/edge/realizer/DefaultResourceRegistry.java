/*
 * The shared resources of one read (ResourceRegistry): ResourcesParser registers each <Resource> element by id,
 * and resolve makes the value of an id from the first element inside it, once; later calls give
 * the same value. An unknown id, or a value that is not of the asked type, fails the read unless
 * the read property IGNORE_RESOURCE_ERRORS is TRUE, in which case it resolves to null.
 */
package graph.io.edge.realizer;

import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ReadContext;
import b.e.b.input.ValueDeserializer;
import b.e.b.input.XmlUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;

class DefaultResourceRegistry implements ResourceRegistry {
    private final Map<String, Node> nodes = new LinkedHashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    /**
     * The argument is ignored; GraphMLSerializer passes null.
     */
    DefaultResourceRegistry(Object owner) {
    }

    public void register(String id, Node node) {
        nodes.put(id, node);
    }

    public Object resolve(String id, ValueDeserializer deserializer, Class type, ReadContext context) throws DeserializationException {
        if (!values.containsKey(id) && nodes.containsKey(id)) {
            Node content = XmlUtil.getFirstElementChild(nodes.get(id));
            Object value;
            if (deserializer == null) {
                value = context.deserialize(content);
            } else {
                ParseEvent event = new ParseEvent(content, context);
                deserializer.parse(event);
                value = event.getResult();
            }
            values.put(id, value);
        }
        Object value = values.get(id);
        if (type.isInstance(value)) {
            return value;
        }
        if (ContextProperties.isTrue(context, ContextProperties.IGNORE_RESOURCE_ERRORS)) {
            return null;
        }
        throw new DeserializationException(nodes.containsKey(id) ? "Resource " + id + " is not a " + type.getName() : "Unknown resource " + id);
    }
}
