/*
 * Writes the label models of table lines and their parameters as the table label parser reads
 * them: <ColumnNodeLabelModel offset/> or <RowNodeLabelModel offset/>, and
 * <ColumnNodeLabelModelParameter id inside verticalPosition/> or <RowNodeLabelModelParameter id
 * inside horizontalPosition/>, the id naming the line in the <Table> of the node realizer being
 * written. Other items are left to other serializers.
 */
package graph.io.edge.realizer;

import app.table.group.GroupItem;
import app.table.group.GroupItemLocator;
import app.table.group.GroupNode;
import app.table.group.GroupNodeLocator;
import app.table.group.GroupRealizer;
import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;
import b.e.b.a.XmlWriter;

class TableLabelWriter implements OutputSerializer {
    public void serialize(SerializationEvent event) {
        Object item = event.getItem();
        XmlWriter writer = event.getWriter();
        if (item instanceof GroupNodeLocator || item instanceof GroupItemLocator) {
            writer.writeStartElement(item instanceof GroupNodeLocator ? "ColumnNodeLabelModel" : "RowNodeLabelModel", RealizerWriter.NS)
                    .writeAttribute("offset", item instanceof GroupNodeLocator ? ((GroupNodeLocator) item).getOffset() : ((GroupItemLocator) item).getOffset())
                    .writeEndElement();
            event.setHandled(true);
            return;
        }
        Object table = event.getContext().getProperty(WriteItemListener.CURRENT_NODE_REALIZER);
        if (table instanceof GroupRealizer) {
            GroupNode column = GroupNodeLocator.find((GroupRealizer) table, item);
            GroupItem row = GroupItemLocator.find((GroupRealizer) table, item);
            if (column != null || row != null) {
                writer.writeStartElement(column != null ? "ColumnNodeLabelModelParameter" : "RowNodeLabelModelParameter", RealizerWriter.NS)
                        .writeAttribute("id", TableLines.id((GroupRealizer) table, column != null ? column : row))
                        .writeAttribute("inside", GroupNodeLocator.isInside(item))
                        .writeAttribute(column != null ? "verticalPosition" : "horizontalPosition", GroupNodeLocator.getPosition(item))
                        .writeEndElement();
                event.setHandled(true);
            }
        }
    }
}
