/*
 * Reads the model data of an edge label element (model name, custom model and parameter) into the
 * label; found in the read context under this interface.
 */
package graph.io.edge.realizer;

import app.table.EdgeLabel;
import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;

import org.w3c.dom.Node;

interface EdgeLabelModelReader {
    void read(EdgeLabel label, Node element, ReadContext context) throws DeserializationException;
}
