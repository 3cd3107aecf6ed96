/*
 * Reads <Font> elements, as the value handler FontSerializer does; the base-level reader for
 * configurations without that value handler.
 */
package graph.io.edge.realizer;

import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;

class FontReader implements ValueDeserializer {
    public void parse(ParseEvent event) throws DeserializationException {
        new FontSerializer().parse(event);
    }
}
