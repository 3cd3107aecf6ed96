/*
 * Finds the table label model of a label element (ColumnNodeLabelModel or RowNodeLabelModel, put
 * in slot 0) and, through a LabelParameterFilter, its parameter (slot 1), wherever they are nested.
 */
package graph.io.edge.realizer;

import org.w3c.dom.Node;

final class ModelNameCollector extends ParameterParser implements NodeFilter {
    private final NodeFilter parameters = new LabelParameterFilter(this);

    /**
     * The parser is not used; the arrays are filled.
     */
    ModelNameCollector(ParameterizedNodeLabelParser parser, String[] names, Node[] nodes) {
        super(names, nodes);
    }

    public boolean accept(Node node) {
        String name = node.getLocalName();
        if (CustomModelDetector.isTableModel(name)) {
            getNames(this)[0] = name;
            getNodes(this)[0] = node;
            return false;
        }
        return parameters.accept(node);
    }
}
