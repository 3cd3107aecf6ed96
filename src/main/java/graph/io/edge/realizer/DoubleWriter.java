/*
 * Writes Double values as <Double> elements, as the value handler DoubleSerializer does; the base-level
 * writer for configurations without that value handler.
 */
package graph.io.edge.realizer;

import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;

class DoubleWriter implements OutputSerializer {
    public void serialize(SerializationEvent event) {
        new DoubleSerializer().serialize(event);
    }
}
