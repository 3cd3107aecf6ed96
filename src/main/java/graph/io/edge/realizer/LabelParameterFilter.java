/*
 * Filters nodes for a ParameterParser, pulling out column or row label-model parameter nodes and
 * recording their local name and node in slot 1 of the owner's two arrays.
 */
package graph.io.edge.realizer;

import app.table.BitWord;

import org.w3c.dom.Node;

class LabelParameterFilter implements NodeFilter {
    private final ParameterParser owner;
    private static final long KEY = BitWord.of(4977684495864254816L, -4535536782047367442L, null).mix(78819817513049L);

    LabelParameterFilter(ParameterParser parameterparser) {
        owner = parameterparser;
    }

    public boolean accept(Node node) {
        long key = KEY ^ 0x63c0d293f86cL;
        String name = node.getLocalName();
        // A matched node is rejected by returning false and is kept only through the owner's
        // arrays; a later match overwrites slot 1.
        if("ColumnNodeLabelModelParameter".equals(name) || "RowNodeLabelModelParameter".equals(name)) {
            ParameterParser.getNames(owner)[1] = name;
            ParameterParser.getNodes(owner)[1] = node;
            return false;
        } else {
            return true;
        }
    }
}
