/*
 * Callback that reads data from an XML node into a GenericNodeRealizer using the given read
 * context.
 */
package graph.io.edge.realizer;

import b.e.b.input.ReadContext;
import app.table.GenericNodeRealizer;

import org.w3c.dom.Node;

public interface NodeDataReader {
    void readData(Node node, GenericNodeRealizer genericrealizer, ReadContext context);
}
