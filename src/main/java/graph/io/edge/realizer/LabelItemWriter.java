/*
 * Writes labels (node and edge labels) through the LabelWriter of the write context, as the
 * realizer writers do.
 */
package graph.io.edge.realizer;

import app.table.LabelItem;
import b.e.b.a.LabelWriter;
import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;
import b.e.b.a.WriteException;

class LabelItemWriter implements OutputSerializer {
    LabelItemWriter(GraphMLSerializer owner) {
    }

    public void serialize(SerializationEvent event) throws WriteException {
        LabelWriter labels = (LabelWriter) event.getContext().lookup(LabelWriter.class);
        if (event.getItem() instanceof LabelItem && labels != null) {
            labels.write(event.getItem(), event.getContext());
            event.setHandled(true);
        }
    }
}
