/*
 * A default entry of GraphMLSerializer's deserializer list: reads the line model of a table
 * realizer, its <Table>. The lines replace those of the table and are registered as the TableLineResolver of the
 * read context, where the table label parser finds them by id while the labels are read.
 */
package graph.io.edge.realizer;

import app.table.group.GroupRealizer;
import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;
import b.e.b.input.ReadRegistry;

import org.w3c.dom.Node;

final class TableReader implements DeserializerEntry {
    public boolean canRead(Node element) {
        return RealizerXml.is(element, "Table");
    }

    public void readContent(Object realizer, Node element, ReadContext context) throws DeserializationException {
        if (realizer instanceof GroupRealizer) {
            ((ReadRegistry) context).register(TableLineResolver.class, new TableLines(element, (GroupRealizer) realizer));
        }
    }
}
