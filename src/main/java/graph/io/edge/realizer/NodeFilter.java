/*
 * Visits the child elements of a node for TableLabelSupport.visitChildren: true goes on into the
 * children of the element, false leaves them out.
 */
package graph.io.edge.realizer;

import org.w3c.dom.Node;

interface NodeFilter {
    boolean accept(Node node);
}
