/*
 * A default entry of GraphMLSerializer's serializer list: writes the text colour of a node
 * realizer as <Text color/> (a missing colour leaves out its attribute).
 */
package graph.io.edge.realizer;

import app.table.NodeRealizer;
import b.e.b.a.WriteContext;
import b.e.b.a.XmlWriter;

final class TextColorSerializer implements SerializerEntry {
    public Class getRealizerClass() {
        return NodeRealizer.class;
    }

    public void writeContent(Object realizer, XmlWriter writer, WriteContext context) {
        writer.writeStartElement("Text", RealizerWriter.NS).writeAttribute("color", RealizerWriter.colorText(((NodeRealizer) realizer).getTextColor())).writeEndElement();
    }
}
