/*
 * Writes and reads arrows of the view (app.table.Arrow) as <Arrow name/> in the realizer
 * namespace; an unknown name reads as no arrow.
 */
package b.view;

import app.table.Arrow;
import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;
import graph.io.edge.realizer.AbstractEdgeRealizerSerializer;
import graph.io.edge.realizer.RealizerXml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ArrowCodec implements OutputSerializer, ValueDeserializer {
  public void serialize(SerializationEvent event) {
    if (event.getItem() instanceof Arrow) {
      event.getWriter().writeStartElement("Arrow", RealizerXml.NS).writeAttribute("name", ((Arrow) event.getItem()).getName()).writeEndElement();
      event.setHandled(true);
    }
  }

  public void parse(ParseEvent event) {
    Node n = event.getXmlNode();
    if ("Arrow".equals(n.getLocalName()) && RealizerXml.NS.equals(n.getNamespaceURI())) {
      event.setResult(AbstractEdgeRealizerSerializer.arrow(((Element) n).getAttribute("name")));
    }
  }
}
