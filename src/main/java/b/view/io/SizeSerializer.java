/*
 * Writes sizes (app.geom.Size) as <Size width height/> in the realizer namespace; SizeDeserializer
 * reads them back.
 */
package b.view.io;

import app.geom.Size;
import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;
import graph.io.edge.realizer.RealizerXml;

public class SizeSerializer implements OutputSerializer {
  public void serialize(SerializationEvent event) {
    if (event.getItem() instanceof Size) {
      Size s = (Size) event.getItem();
      event.getWriter().writeStartElement("Size", RealizerXml.NS).writeAttribute("width", s.getWidth())
          .writeAttribute("height", s.getHeight()).writeEndElement();
      event.setHandled(true);
    }
  }
}
