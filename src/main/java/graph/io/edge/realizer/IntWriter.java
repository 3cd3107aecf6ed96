/*
 * Writes Integer values as <Integer> elements, as the value handler IntegerSerializer does; the base-level
 * writer for configurations without that value handler.
 */
package graph.io.edge.realizer;

import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;

class IntWriter implements OutputSerializer {
    public void serialize(SerializationEvent event) {
        new IntegerSerializer().serialize(event);
    }
}
