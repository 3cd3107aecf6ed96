/*
 * A default entry of GraphMLSerializer's deserializer list: reads the shape of a realizer, the
 * <Path sx sy tx ty> of an edge with its bends (<Point x y/>, replacing those it had) and the
 * <Geometry x y width height/> of a node.
 */
package graph.io.edge.realizer;

import app.geom.Point;
import app.table.EdgePath;
import app.table.NodeRealizer;
import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;

import org.w3c.dom.Node;

final class ShapeReader implements DeserializerEntry {
    public boolean canRead(Node element) {
        return RealizerXml.is(element, "Path") || RealizerXml.is(element, "Geometry");
    }

    public void readContent(Object realizer, Node element, ReadContext context) throws DeserializationException {
        if (RealizerXml.is(element, "Geometry")) {
            ((NodeRealizer) realizer).setFrame(RealizerXml.number(element, "x"), RealizerXml.number(element, "y"),
                    RealizerXml.number(element, "width"), RealizerXml.number(element, "height"));
            return;
        }
        EdgePath path = (EdgePath) realizer;
        path.setSourcePoint(new Point(RealizerXml.number(element, "sx"), RealizerXml.number(element, "sy")));
        path.setTargetPoint(new Point(RealizerXml.number(element, "tx"), RealizerXml.number(element, "ty")));
        path.clearBends();
        for (Node p = element.getFirstChild(); p != null; p = p.getNextSibling()) {
            if ("Point".equals(p.getLocalName())) {
                path.appendBend(RealizerXml.number(p, "x"), RealizerXml.number(p, "y"));
            }
        }
    }
}
