/*
 * Reads <Arrow name/> (what ArrowCodec writes) as the arrow of that name, as ArrowCodec does.
 */
package graph.io.edge.realizer;

import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;
import b.view.ArrowCodec;

class ArrowWriter implements ValueDeserializer {
    ArrowWriter(GraphMLSerializer owner) {
    }

    public void parse(ParseEvent event) throws DeserializationException {
        new ArrowCodec().parse(event);
    }
}
