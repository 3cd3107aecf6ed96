/*
 * Reads the default label models as the label writer writes them inside <LabelModel>:
 * <DefaultNodeLabelModel/> and <DefaultEdgeLabelModel/> give a new model of that class.
 */
package graph.io.edge.realizer;

import app.layout.DefaultEdgeLabelModel;
import app.layout.DefaultNodeLabelModel;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;

class LabelModelReader implements ValueDeserializer {
    public void parse(ParseEvent event) {
        if (RealizerXml.is(event.getXmlNode(), "DefaultNodeLabelModel")) {
            event.setResult(new DefaultNodeLabelModel());
        } else if (RealizerXml.is(event.getXmlNode(), "DefaultEdgeLabelModel")) {
            event.setResult(new DefaultEdgeLabelModel());
        }
    }
}
