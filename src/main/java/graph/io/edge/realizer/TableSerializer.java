/*
 * A default entry of GraphMLSerializer's serializer list: writes the columns and rows of a table
 * realizer as its <Table> (TableLines.write).
 */
package graph.io.edge.realizer;

import app.table.NodeRealizer;
import app.table.group.GroupRealizer;
import b.e.b.a.WriteContext;
import b.e.b.a.XmlWriter;

final class TableSerializer implements SerializerEntry {
    public Class getRealizerClass() {
        return GroupRealizer.class;
    }

    public void writeContent(Object realizer, XmlWriter writer, WriteContext context) {
        TableLines.write((NodeRealizer) realizer, writer);
    }
}
