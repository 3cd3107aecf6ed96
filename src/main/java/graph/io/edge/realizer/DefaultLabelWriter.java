/*
 * The label writer of the realizer writers (registered under LabelWriter). A node label becomes
 * <NodeLabel>, an edge label <EdgeLabel>, with the attribute textColor and the label text as the
 * element's own text. A label on the default model of its kind without a model parameter is
 * written with modelName, the name of its model byte (left out for a byte without a name), and a
 * free label (byte 4) also with the bounds x, y, width, height of its box. Any other label has
 * modelName="custom" and the children <LabelModel> and, for a parameter, <ModelParameter>, each
 * holding what the context's serializers write for the model and the parameter; a default model
 * is written as the empty element <DefaultNodeLabelModel/> or <DefaultEdgeLabelModel/>. A node
 * label also has borderDistance, modelPosition (the name of its position, not for a custom label)
 * and, with an icon, icon: the id of the icon among the shared resources of the document.
 */
package graph.io.edge.realizer;

import app.layout.DefaultEdgeLabelModel;
import app.layout.DefaultNodeLabelModel;
import app.table.EdgeLabel;
import app.table.LabelItem;
import b.e.b.a.LabelWriter;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlWriter;
import b.e.support.LabelModelNames;

import java.awt.geom.Rectangle2D;
import java.util.Map;

class DefaultLabelWriter implements LabelWriter {
    public void write(Object item, WriteContext context) throws WriteException {
        LabelItem label = (LabelItem) item;
        Object model;
        Class defaultModel;
        if (label instanceof EdgeLabel) {
            model = ((EdgeLabel) label).getLabelModel();
            defaultModel = DefaultEdgeLabelModel.class;
        } else {
            model = ((app.table.NodeLabel) label).getLabelModel();
            defaultModel = DefaultNodeLabelModel.class;
        }
        Object parameter = label.getModelParameter();
        boolean custom = model.getClass() != defaultModel || parameter != null;
        XmlWriter writer = context.getWriter();
        writer.writeStartElement(label instanceof EdgeLabel ? "EdgeLabel" : "NodeLabel", RealizerWriter.NS)
                .writeAttribute("textColor", RealizerWriter.colorText(label.getTextColor()))
                .writeAttribute("modelName", custom ? "custom" : modelName(label.getModel()));
        if (label instanceof app.table.NodeLabel) {
            app.table.NodeLabel nodeLabel = (app.table.NodeLabel) label;
            if (nodeLabel.getIcon() != null) {
                writer.writeAttribute("icon", ((ResourceCollector) context.lookup(ResourceCollector.class)).addResource(nodeLabel.getIcon(), null, null));
            }
            if (!custom) {
                writer.writeAttribute("modelPosition", positionName(nodeLabel.getPosition()));
            }
            writer.writeAttribute("borderDistance", nodeLabel.getDistance());
        }
        if (!custom && label.getModel() == 4) {
            Rectangle2D box = label.bounds().getBounds();
            writer.writeAttribute("x", box.getX()).writeAttribute("y", box.getY())
                    .writeAttribute("width", box.getWidth()).writeAttribute("height", box.getHeight());
        }
        writer.writeText(label.getText());
        if (custom) {
            writer.writeStartElement("LabelModel", RealizerWriter.NS);
            if (model.getClass() == defaultModel) {
                writer.writeStartElement(defaultModel.getSimpleName(), RealizerWriter.NS).writeEndElement();
            } else {
                context.serialize(model);
            }
            writer.writeEndElement();
            if (parameter != null) {
                writer.writeStartElement("ModelParameter", RealizerWriter.NS);
                context.serialize(parameter);
                writer.writeEndElement();
            }
        }
        writer.writeEndElement();
    }

    private static String positionName(byte position) {
        for (Object o : NodeLabelParser.modelPositions.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (((Byte) e.getValue()).byteValue() == position) {
                return (String) e.getKey();
            }
        }
        return null;
    }

    private static String modelName(byte model) {
        for (Object o : LabelModelNames.MODEL_CODES.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (((Byte) e.getValue()).byteValue() == model) {
                return (String) e.getKey();
            }
        }
        return null;
    }
}
