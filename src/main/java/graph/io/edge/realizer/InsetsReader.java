/*
 * Reads <Insets top left bottom right/> (what InsetsWriter writes) as app.geom.Insets.
 */
package graph.io.edge.realizer;

import app.geom.Insets;
import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;

import org.w3c.dom.Node;

class InsetsReader implements ValueDeserializer {
    public void parse(ParseEvent event) throws DeserializationException {
        Node e = event.getXmlNode();
        // Only a node named Insets gives a result; any other node leaves the event's result unset.
        if (RealizerXml.is(e, "Insets")) {
            // Each side is read by its attribute name, so attribute order in the XML does not
            // matter; the values are passed in top, left, bottom, right order.
            event.setResult(new Insets(RealizerXml.number(e, "top"), RealizerXml.number(e, "left"),
                    RealizerXml.number(e, "bottom"), RealizerXml.number(e, "right")));
        }
    }
}
