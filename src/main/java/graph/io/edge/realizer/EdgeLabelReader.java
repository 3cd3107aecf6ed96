/*
 * Reads an <EdgeLabel> element into a new edge label: its text and common attributes, then its
 * model through the label data reader (EdgeLabelModelReader) of the read context, which EdgeLabelModelDispatcher finds.
 * The realizer reader adds the label to its realizer.
 */
package graph.io.edge.realizer;

import app.table.EdgeLabel;
import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;

class EdgeLabelReader implements ValueDeserializer {
    public void parse(ParseEvent event) throws DeserializationException {
        if (RealizerXml.is(event.getXmlNode(), "EdgeLabel")) {
            EdgeLabel label = new EdgeLabel();
            RealizerXml.readLabel(event.getXmlNode(), label, new LabelAttributeHandler(null), event.getContext());
            new EdgeLabelModelDispatcher(null).dispatch(label, event.getXmlNode(), event.getContext());
            event.setResult(label);
        }
    }
}
