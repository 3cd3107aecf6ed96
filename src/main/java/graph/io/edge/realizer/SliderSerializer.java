/*
 * The value handler of rotated slider label models and parameters in both directions: written by
 * SliderWriter, read by SliderReader.
 */
package graph.io.edge.realizer;

import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;
import b.e.b.a.WriteException;
import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;

final class SliderSerializer implements OutputSerializer, ValueDeserializer {
    public void serialize(SerializationEvent event) throws WriteException {
        new SliderWriter(null).serialize(event);
    }

    public void parse(ParseEvent event) throws DeserializationException {
        new SliderReader(null).parse(event);
    }
}
