/*
 * Sets result[0] when a visited element is a table label model (ColumnNodeLabelModel or
 * RowNodeLabelModel), the custom models the table label parser reads.
 */
package graph.io.edge.realizer;

import org.w3c.dom.Node;

final class CustomModelDetector implements NodeFilter {
    private final boolean[] result;

    CustomModelDetector(boolean[] result) {
        this.result = result;
    }

    public boolean accept(Node node) {
        if (isTableModel(node.getLocalName())) {
            result[0] = true;
            return false;
        }
        return true;
    }

    static boolean isTableModel(String name) {
        return "ColumnNodeLabelModel".equals(name) || "RowNodeLabelModel".equals(name);
    }
}
