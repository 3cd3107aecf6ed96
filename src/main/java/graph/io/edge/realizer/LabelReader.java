/*
 * A default entry of GraphMLSerializer's deserializer list: reads the labels of a realizer. An
 * <EdgeLabel> is deserialized by the read context and added to the edge realizer. A <NodeLabel> of
 * a custom model at a table realizer is parsed by the table label parser; any other is
 * deserialized by the read context while the realizer is kept under ContextKeys.realizerKey.
 */
package graph.io.edge.realizer;

import app.table.EdgeLabel;
import app.table.EdgePath;
import app.table.NodeRealizer;
import app.table.group.GroupRealizer;
import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ReadContext;

import org.w3c.dom.Node;

final class LabelReader implements DeserializerEntry {
    public boolean canRead(Node element) {
        return RealizerXml.is(element, "NodeLabel") || RealizerXml.is(element, "EdgeLabel");
    }

    public void readContent(Object realizer, Node element, ReadContext context) throws DeserializationException {
        if (RealizerXml.is(element, "EdgeLabel")) {
            Object label = context.deserialize(element);
            if (label instanceof EdgeLabel) {
                ((EdgePath) realizer).addLabel((EdgeLabel) label);
            }
        } else if (realizer instanceof GroupRealizer && ParameterizedNodeLabelParser.isCustomLabelModel(element)) {
            ParseEvent label = new ParseEvent(element, context);
            new ParameterizedNodeLabelParser((GroupRealizer) realizer).parse(label);
            ((NodeRealizer) realizer).addLabel((app.table.NodeLabel) label.getResult());
        } else {
            context.setProperty(ContextKeys.realizerKey, realizer);
            context.deserialize(element);
            context.setProperty(ContextKeys.realizerKey, null);
        }
    }
}
