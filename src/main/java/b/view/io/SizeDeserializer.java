/*
 * Reads <Size width height/> (what SizeSerializer writes) as app.geom.Size.
 */
package b.view.io;

import app.geom.Size;
import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;
import graph.io.edge.realizer.RealizerXml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Turns a Size element in the realizer namespace into an app.geom.Size made from its width and
 * height attributes. A malformed number becomes a DeserializationException that keeps the original
 * cause, and any other node is left for the next deserializer.
 */
public class SizeDeserializer implements ValueDeserializer {
  public void parse(ParseEvent event) throws DeserializationException {
    Node n = event.getXmlNode();
    if ("Size".equals(n.getLocalName()) && RealizerXml.NS.equals(n.getNamespaceURI())) {
      Element e = (Element) n;
      try {
        // parseDouble also accepts "NaN" and "Infinity", and neither value is range-checked.
        event.setResult(new Size(Double.parseDouble(e.getAttribute("width")), Double.parseDouble(e.getAttribute("height"))));
      } catch (NumberFormatException ex) {
        throw new DeserializationException("Bad Size: " + ex.getMessage(), ex);
      }
    }
  }
}
