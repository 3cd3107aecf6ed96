/*
 * A default entry of GraphMLSerializer's serializer list: writes the fill colour of a node realizer
 * as <Fill color/> (a missing colour leaves out its attribute).
 */
package graph.io.edge.realizer;

import app.table.NodeRealizer;
import b.e.b.a.WriteContext;
import b.e.b.a.XmlWriter;

final class FillSerializer implements SerializerEntry {
    public Class getRealizerClass() {
        return NodeRealizer.class;
    }

    public void writeContent(Object realizer, XmlWriter writer, WriteContext context) {
        writer.writeStartElement("Fill", RealizerWriter.NS).writeAttribute("color", RealizerWriter.colorText(((NodeRealizer) realizer).getFillColor())).writeEndElement();
    }
}
