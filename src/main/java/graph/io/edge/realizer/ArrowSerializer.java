/*
 * A default entry of GraphMLSerializer's serializer list: writes the arrows of an edge realizer as
 * <Arrows source target/> (arrow names).
 */
package graph.io.edge.realizer;

import app.table.EdgePath;
import b.e.b.a.WriteContext;
import b.e.b.a.XmlWriter;

final class ArrowSerializer implements SerializerEntry {
    public Class getRealizerClass() {
        return EdgePath.class;
    }

    public void writeContent(Object realizer, XmlWriter writer, WriteContext context) {
        EdgePath path = (EdgePath) realizer;
        writer.writeStartElement("Arrows", RealizerWriter.NS).writeAttribute("source", path.getSourceArrow().getName())
                .writeAttribute("target", path.getTargetArrow().getName()).writeEndElement();
    }
}
