/*
 * Class cache of the table label readers, filled on first use by the "field == null ? (field =
 * loadClass(...)) : field" pattern, and the walk over child elements that their filters drive.
 */
package graph.io.edge.realizer;

import org.w3c.dom.Node;

final class TableLabelSupport {
    static Class registryClass;

    private TableLabelSupport() {
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Offers each child element, in document order, to the filter, and goes on into the children
     * of those it accepts.
     */
    static void visitChildren(Node node, NodeFilter filter) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && filter.accept(child)) {
                visitChildren(child, filter);
            }
        }
    }
}
