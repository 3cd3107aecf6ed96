/*
 * A default entry of GraphMLSerializer's deserializer list: reads the text style of a node
 * realizer, the colour of its <Text color/> (null without the attribute).
 */
package graph.io.edge.realizer;

import app.table.NodeRealizer;
import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;

import org.w3c.dom.Node;

final class TextColorReader implements DeserializerEntry {
    public boolean canRead(Node element) {
        return RealizerXml.is(element, "Text");
    }

    public void readContent(Object realizer, Node element, ReadContext context) throws DeserializationException {
        ((NodeRealizer) realizer).setTextColor(RealizerXml.color(element));
    }
}
