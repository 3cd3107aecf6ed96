/*
 * Writes points (app.geom.Point, such as the parameters of the default label models) as
 * <Point x y/> in the realizer namespace.
 */
package graph.io.edge.realizer;

import app.geom.Point;
import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;

class PointWriter implements OutputSerializer {
    public void serialize(SerializationEvent event) {
        if (event.getItem() instanceof Point) {
            Point p = (Point) event.getItem();
            event.getWriter().writeStartElement("Point", RealizerWriter.NS).writeAttribute("x", p.x).writeAttribute("y", p.y).writeEndElement();
            event.setHandled(true);
        }
    }
}
