/*
 * Writes and reads line strokes of the view (app.table.LineStroke) as <LineStroke width style/> in
 * the realizer namespace (width rounded to whole units, style 0 solid, 1 dashed, 2 dotted,
 * 3 dash-dot).
 */
package b.view;

import app.table.LineStroke;
import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;
import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;
import graph.io.edge.realizer.RealizerXml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes each LineStroke item as a LineStroke element in the realizer namespace and reads such
 * elements back through LineStroke.of. Items and nodes of other kinds are left unhandled, so the
 * next serializer or deserializer gets them.
 */
public class LineStrokeCodec implements OutputSerializer, ValueDeserializer {
  public void serialize(SerializationEvent event) {
    if (event.getItem() instanceof LineStroke) {
      LineStroke s = (LineStroke) event.getItem();
      // The width is rounded on write, so a width of 2.4 is read back as 2 and 1.5 as 2.
      event.getWriter().writeStartElement("LineStroke", RealizerXml.NS).writeAttribute("width", Math.round(s.getLineWidth()))
          .writeAttribute("style", s.getStyle()).writeEndElement();
      event.setHandled(true);
    }
  }

  public void parse(ParseEvent event) throws DeserializationException {
    Node n = event.getXmlNode();
    // Any other node leaves the event unhandled, and ReadRegistry.deserialize goes on to the next
    // deserializer.
    if ("LineStroke".equals(n.getLocalName()) && RealizerXml.NS.equals(n.getNamespaceURI())) {
      Element e = (Element) n;
      try {
        // parseInt takes only whole numbers, so a width such as "2.5" fails; parseByte fails on
        // styles outside -128 to 127.
        event.setResult(LineStroke.of(Integer.parseInt(e.getAttribute("width")), Byte.parseByte(e.getAttribute("style"))));
      } catch (NumberFormatException ex) {
        throw new DeserializationException("Bad LineStroke: " + ex.getMessage(), ex);
      }
    }
  }
}
