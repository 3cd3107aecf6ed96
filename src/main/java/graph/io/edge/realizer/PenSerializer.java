/*
 * A default entry of GraphMLSerializer's serializer list: writes the border of a node realizer as
 * <BorderStyle color width type/> (a missing colour leaves out its attribute; the type as
 * EdgeSerializer.lineTypeName names it).
 */
package graph.io.edge.realizer;

import app.table.NodeRealizer;
import b.e.b.a.WriteContext;
import b.e.b.a.XmlWriter;

final class PenSerializer implements SerializerEntry {
    public Class getRealizerClass() {
        return NodeRealizer.class;
    }

    public void writeContent(Object realizer, XmlWriter writer, WriteContext context) {
        NodeRealizer node = (NodeRealizer) realizer;
        RealizerWriter.writeStroke(writer, "BorderStyle", node.getLineColor(), node.getLineStyle());
    }
}
