/*
 * Reads <Arrow name/> (what ViewCodec writes) as the arrow of that name, as ViewCodec does.
 */
package graph.io.edge.realizer;

import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;
import b.view.ViewCodec;

class ArrowWriter implements ValueDeserializer {
    ArrowWriter(GraphMLSerializer owner) {
    }

    public void parse(ParseEvent event) throws DeserializationException {
        new ViewCodec().parse(event);
    }
}
