/*
 * Reads the data of a configurable realizer (NodeDataReader) from its <NodeRealizer> element: the configuration
 * attribute names the registered configuration the realizer gets.
 */
package graph.io.edge.realizer;

import app.table.GenericNodeRealizer;
import b.e.b.input.ReadContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class DefaultNodeDataReader implements NodeDataReader {
    DefaultNodeDataReader(GraphMLSerializer owner) {
    }

    public void readData(Node node, GenericNodeRealizer realizer, ReadContext context) {
        Element e = (Element) node;
        if (e.hasAttribute("configuration")) {
            GenericNodeRealizer.getFactory().applyConfiguration(realizer, e.getAttribute("configuration"));
        }
    }
}
