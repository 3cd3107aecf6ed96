/*
 * Writes rectangles (java.awt.geom.Rectangle2D) as <Rectangle x y width height/>; RectangleReader
 * reads them back.
 */
package graph.io.edge.realizer;

import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;

import java.awt.geom.Rectangle2D;

/**
 * Any Rectangle2D, float or double, is written; other items stay unhandled.
 */
class RectangleWriter implements OutputSerializer {
    public void serialize(SerializationEvent event) {
        if (event.getItem() instanceof Rectangle2D) {
            Rectangle2D r = (Rectangle2D) event.getItem();
            // x and y are the corner with the smallest coordinates, so RectangleReader rebuilds
            // the same rectangle from these four values.
            event.getWriter().writeStartElement("Rectangle", RealizerXml.NS).writeAttribute("x", r.getX()).writeAttribute("y", r.getY())
                    .writeAttribute("width", r.getWidth()).writeAttribute("height", r.getHeight()).writeEndElement();
            // ResourcesSerializer throws when a resource's serializer leaves this flag unset.
            event.setHandled(true);
        }
    }
}
