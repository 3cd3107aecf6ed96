/*
 * Hands the XML of a label to a reader of label data; true when one read it.
 */
package graph.io.edge.realizer;

import app.table.LabelItem;
import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;

import org.w3c.dom.Node;

interface LabelDataHandler {
    boolean dispatch(LabelItem label, Node element, ReadContext context) throws DeserializationException;
}
