/*
 * A default entry of GraphMLSerializer's serializer list: writes the box of a node realizer as
 * <Geometry x y width height/> (upper-left corner and size).
 */
package graph.io.edge.realizer;

import app.table.NodeRealizer;
import b.e.b.a.WriteContext;
import b.e.b.a.XmlWriter;

final class BoxSerializer implements SerializerEntry {
    public Class getRealizerClass() {
        return NodeRealizer.class;
    }

    public void writeContent(Object realizer, XmlWriter writer, WriteContext context) {
        NodeRealizer node = (NodeRealizer) realizer;
        writer.writeStartElement("Geometry", RealizerWriter.NS).writeAttribute("x", node.getX()).writeAttribute("y", node.getY())
                .writeAttribute("width", node.getWidth()).writeAttribute("height", node.getHeight()).writeEndElement();
    }
}
