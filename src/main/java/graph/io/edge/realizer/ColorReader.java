/*
 * Reads <Color> elements, as the value handler ColorSerializer does; the base-level reader for
 * configurations without that value handler.
 */
package graph.io.edge.realizer;

import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;

class ColorReader implements ValueDeserializer {
    ColorReader(GraphMLSerializer owner) {
    }

    public void parse(ParseEvent event) throws DeserializationException {
        new ColorSerializer().parse(event);
    }
}
