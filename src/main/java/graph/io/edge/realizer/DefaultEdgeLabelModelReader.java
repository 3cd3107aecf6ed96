/*
 * Reads the model of an edge label element (EdgeLabelModelReader): modelName gives the model byte; "custom" gives
 * the edge label model and its parameter, deserialized from the first element inside the
 * LabelModel and ModelParameter children (a model that is not an edge label model is left out).
 */
package graph.io.edge.realizer;

import app.layout.EdgeLabelModel;
import app.table.EdgeLabel;
import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;
import b.e.b.input.XmlUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class DefaultEdgeLabelModelReader implements EdgeLabelModelReader {
    DefaultEdgeLabelModelReader(GraphMLSerializer owner) {
    }

    public void read(EdgeLabel label, Node element, ReadContext context) throws DeserializationException {
        String name = ((Element) element).getAttribute("modelName");
        if ("custom".equals(name)) {
            Object model = context.deserialize(child(element, "LabelModel"));
            Object parameter = context.deserialize(child(element, "ModelParameter"));
            if (model instanceof EdgeLabelModel) {
                label.setLabelModel((EdgeLabelModel) model, parameter);
            }
        } else {
            LabelModelCodes codes = (LabelModelCodes) context.lookup(LabelModelCodes.class);
            Byte code = codes == null ? null : codes.getModelCode(name);
            if (code != null) {
                label.setModel(code);
            }
        }
    }

    private static Node child(Node element, String name) {
        Node holder = XmlUtil.getChildElement(element, name, RealizerXml.NS);
        return holder == null ? null : XmlUtil.getFirstElementChild(holder);
    }
}
