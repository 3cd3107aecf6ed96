/*
 * Holds what the filters of a label's model elements find: slot 0 of both arrays for the label
 * model element (its local name and the element), slot 1 for the model parameter element.
 */
package graph.io.edge.realizer;

import org.w3c.dom.Node;

class ParameterParser {
    private final String[] names;
    private final Node[] nodes;

    ParameterParser(String[] names, Node[] nodes) {
        this.names = names;
        this.nodes = nodes;
    }

    static String[] getNames(ParameterParser parser) {
        return parser.names;
    }

    static Node[] getNodes(ParameterParser parser) {
        return parser.nodes;
    }
}
