/*
 * A default entry of GraphMLSerializer's deserializer list: reads the paint of a realizer, the
 * <Fill color/> and <BorderStyle color width type/> of a node and the <LineStyle color width
 * type/> of an edge. The width is read in whole units; a line without a width keeps its stroke,
 * and one without a type keeps its style.
 */
package graph.io.edge.realizer;

import app.table.EdgePath;
import app.table.LineStroke;
import app.table.NodeRealizer;
import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class PaintReader implements DeserializerEntry {
    public boolean canRead(Node element) {
        return RealizerXml.is(element, "Fill") || RealizerXml.is(element, "BorderStyle") || RealizerXml.is(element, "LineStyle");
    }

    public void readContent(Object realizer, Node element, ReadContext context) throws DeserializationException {
        Element e = (Element) element;
        if (RealizerXml.is(element, "Fill")) {
            ((NodeRealizer) realizer).setFillColor(RealizerXml.color(element));
        } else if (RealizerXml.is(element, "BorderStyle")) {
            NodeRealizer node = (NodeRealizer) realizer;
            node.setLineColor(RealizerXml.color(element));
            node.setLineStyle(stroke(e, node.getLineStyle()));
        } else {
            EdgePath path = (EdgePath) realizer;
            path.setLineColor(RealizerXml.color(element));
            path.setLineStroke(stroke(e, path.getLineStroke()));
        }
    }

    /**
     * The stroke of the width and type; without a width the current one, without a type its style.
     */
    private static LineStroke stroke(Element e, LineStroke current) throws DeserializationException {
        if (!e.hasAttribute("width")) {
            return current;
        }
        return LineStroke.of((int) Math.round(RealizerXml.number(e, "width")),
                e.hasAttribute("type") ? AbstractEdgeRealizerSerializer.lineType(e.getAttribute("type")) : current.getStyle());
    }
}
