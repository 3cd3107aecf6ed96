/*
 * Reads <Rectangle x y width height/> (what RectangleWriter writes) as a Rectangle2D.Double.
 */
package graph.io.edge.realizer;

import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;

import java.awt.geom.Rectangle2D;

import org.w3c.dom.Node;

/**
 * Only an element named Rectangle in the realizer namespace gets a result; any other node leaves
 * the event unset.
 */
class RectangleReader implements ValueDeserializer {
    public void parse(ParseEvent event) throws DeserializationException {
        Node e = event.getXmlNode();
        if (RealizerXml.is(e, "Rectangle")) {
            // A missing or unparsable attribute, such as width="abc", throws
            // DeserializationException through RealizerXml.number.
            event.setResult(new Rectangle2D.Double(RealizerXml.number(e, "x"), RealizerXml.number(e, "y"),
                    RealizerXml.number(e, "width"), RealizerXml.number(e, "height")));
        }
    }
}
