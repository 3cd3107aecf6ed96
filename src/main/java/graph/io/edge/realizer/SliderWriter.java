/*
 * Writes rotated slider label models and parameters as RotatedSliderWriter does; the writer that
 * the value handler SliderSerializer pairs with SliderReader.
 */
package graph.io.edge.realizer;

import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;
import b.e.b.a.WriteException;

class SliderWriter implements OutputSerializer {
    SliderWriter(GraphMLSerializer owner) {
    }

    public void serialize(SerializationEvent event) throws WriteException {
        new RotatedSliderWriter().serialize(event);
    }
}
