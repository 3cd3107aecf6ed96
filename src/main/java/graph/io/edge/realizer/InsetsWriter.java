/*
 * Writes insets (app.geom.Insets) as <Insets top left bottom right/>; InsetsReader reads them back.
 */
package graph.io.edge.realizer;

import app.geom.Insets;
import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;

class InsetsWriter implements OutputSerializer {
    public void serialize(SerializationEvent event) {
        // An item that is not an Insets is not written, and the event stays unhandled.
        if (event.getItem() instanceof Insets) {
            Insets i = (Insets) event.getItem();
            // The four fields become attributes of one empty element in RealizerXml.NS, e.g. top
            // 1, left 2, bottom 3, right 4 gives top="1" left="2" bottom="3" right="4".
            event.getWriter().writeStartElement("Insets", RealizerXml.NS).writeAttribute("top", i.top).writeAttribute("left", i.left)
                    .writeAttribute("bottom", i.bottom).writeAttribute("right", i.right).writeEndElement();
            event.setHandled(true);
        }
    }
}
