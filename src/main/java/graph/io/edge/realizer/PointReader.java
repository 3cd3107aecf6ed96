/*
 * Reads <Point x y/> (what PointWriter writes) as an app.geom.Point.
 */
package graph.io.edge.realizer;

import app.geom.Point;
import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;

class PointReader implements ValueDeserializer {
    public void parse(ParseEvent event) throws DeserializationException {
        // A node with any other name leaves the result unset. For <Point x="3" y="4"/>, the result
        // is a Point at (3, 4), with x and y taken by attribute name.
        if (RealizerXml.is(event.getXmlNode(), "Point")) {
            event.setResult(new Point(RealizerXml.number(event.getXmlNode(), "x"), RealizerXml.number(event.getXmlNode(), "y")));
        }
    }
}
