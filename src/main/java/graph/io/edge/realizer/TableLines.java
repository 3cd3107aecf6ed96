/*
 * The columns and rows of a table realizer in the realizer XML: <Table> inside <NodeRealizer>
 * holds a <Column id width> per column and a <Row id height> per row, sub-lines nested in their
 * line. Ids are "c" or "r" with the place of the line in that order (a line before its sub-lines),
 * and the table label parameters name their line by them. Read back, the lines replace those of
 * the table and are found by id (TableLineResolver) while the table's labels are read.
 */
package graph.io.edge.realizer;

import app.table.NodeRealizer;
import app.table.group.GroupItem;
import app.table.group.GroupNode;
import app.table.group.GroupRealizer;
import app.table.group.GroupTree;
import b.e.b.a.XmlWriter;
import b.e.b.input.DeserializationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class TableLines implements TableLineResolver {
    private final Map columns = new HashMap();
    private final Map rows = new HashMap();

    /**
     * Replaces the lines of the table with those of the <Table> element.
     */
    TableLines(Node element, GroupRealizer table) throws DeserializationException {
        for (Object column : table.getGroupTree().getNodes()) {
            ((GroupNode) column).release();
        }
        for (Object row : table.getGroupTree().getItems()) {
            ((GroupItem) row).release();
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (RealizerXml.is(child, "Column")) {
                readColumn(child, table.getGroupTree().addNode(RealizerXml.number(child, "width")));
            } else if (RealizerXml.is(child, "Row")) {
                readRow(child, table.getGroupTree().addItem(RealizerXml.number(child, "height")));
            }
        }
    }

    private void readColumn(Node element, GroupNode column) throws DeserializationException {
        columns.put(((Element) element).getAttribute("id"), column);
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (RealizerXml.is(child, "Column")) {
                readColumn(child, column.addChild(RealizerXml.number(child, "width")));
            }
        }
    }

    private void readRow(Node element, GroupItem row) throws DeserializationException {
        rows.put(((Element) element).getAttribute("id"), row);
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (RealizerXml.is(child, "Row")) {
                readRow(child, row.addSubItem(RealizerXml.number(child, "height")));
            }
        }
    }

    public GroupNode getColumn(String id) {
        return (GroupNode) columns.get(id);
    }

    public GroupItem getRow(String id) {
        return (GroupItem) rows.get(id);
    }

    /**
     * Writes the <Table> element of a table realizer; other realizers have none.
     */
    static void write(NodeRealizer realizer, XmlWriter writer) {
        if (realizer instanceof GroupRealizer) {
            GroupTree tree = ((GroupRealizer) realizer).getGroupTree();
            writer.writeStartElement("Table", RealizerWriter.NS);
            List columns = lines(tree.getNodes(), true);
            for (Object column : tree.getNodes()) {
                writeLine(column, columns, writer);
            }
            List rows = lines(tree.getItems(), false);
            for (Object row : tree.getItems()) {
                writeLine(row, rows, writer);
            }
            writer.writeEndElement();
        }
    }

    private static void writeLine(Object line, List order, XmlWriter writer) {
        boolean column = line instanceof GroupNode;
        writer.writeStartElement(column ? "Column" : "Row", RealizerWriter.NS)
                .writeAttribute("id", (column ? "c" : "r") + order.indexOf(line))
                .writeAttribute(column ? "width" : "height", column ? ((GroupNode) line).getExtent() : ((GroupItem) line).getExtent());
        for (Object sub : column ? ((GroupNode) line).getChildren() : ((GroupItem) line).getSubItems()) {
            writeLine(sub, order, writer);
        }
        writer.writeEndElement();
    }

    /**
     * The id of a column or row of the table.
     */
    static String id(GroupRealizer table, Object line) {
        boolean column = line instanceof GroupNode;
        Collection top = column ? table.getGroupTree().getNodes() : table.getGroupTree().getItems();
        return (column ? "c" : "r") + lines(top, column).indexOf(line);
    }

    /**
     * The lines and their sub-lines, each line before its sub-lines.
     */
    private static List lines(Collection top, boolean column) {
        List all = new ArrayList();
        for (Object line : top) {
            all.add(line);
            all.addAll(lines(column ? ((GroupNode) line).getChildren() : ((GroupItem) line).getSubItems(), column));
        }
        return all;
    }
}
