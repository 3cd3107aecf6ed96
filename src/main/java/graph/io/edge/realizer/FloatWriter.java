/*
 * Writes Float values as <Float> elements, as the value handler FloatSerializer does; the base-level
 * writer for configurations without that value handler.
 */
package graph.io.edge.realizer;

import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;

class FloatWriter implements OutputSerializer {
    public void serialize(SerializationEvent event) {
        new FloatSerializer().serialize(event);
    }
}
