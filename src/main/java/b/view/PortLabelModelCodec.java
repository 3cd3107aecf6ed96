/*
 * Writes and reads the port label model of the view (app.table.PortUtil, which has no settings) as
 * <PortLabelModel/> in the realizer namespace.
 */
package b.view;

import app.table.PortUtil;
import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;
import graph.io.edge.realizer.RealizerXml;

import org.w3c.dom.Node;

public class PortLabelModelCodec implements OutputSerializer, ValueDeserializer {
  public void serialize(SerializationEvent event) {
    if (event.getItem() instanceof PortUtil) {
      event.getWriter().writeStartElement("PortLabelModel", RealizerXml.NS).writeEndElement();
      event.setHandled(true);
    }
  }

  public void parse(ParseEvent event) {
    Node n = event.getXmlNode();
    if ("PortLabelModel".equals(n.getLocalName()) && RealizerXml.NS.equals(n.getNamespaceURI())) {
      event.setResult(new PortUtil());
    }
  }
}
