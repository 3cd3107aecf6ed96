/*
 * Writes colours as <Color> elements, as the value handler ColorSerializer does; the base-level
 * writer for configurations without that value handler.
 */
package graph.io.edge.realizer;

import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;

class ColorWriter implements OutputSerializer {
    ColorWriter(GraphMLSerializer owner) {
    }

    public void serialize(SerializationEvent event) {
        new ColorSerializer().serialize(event);
    }
}
