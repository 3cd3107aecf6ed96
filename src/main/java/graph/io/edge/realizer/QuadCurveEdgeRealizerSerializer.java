/*
 * Reads and writes quad-curve edge realizers: the base content, then <QuadCurve straightness/>.
 */
package graph.io.edge.realizer;

import app.table.EdgePath;
import app.table.QuadCurveEdgePath;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlWriter;
import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;

import org.w3c.dom.Node;

public class QuadCurveEdgeRealizerSerializer extends AbstractEdgeRealizerSerializer {
    public String getEdgeRealizerName() {
        return "QuadCurveEdge";
    }

    public String getNamespaceUri() {
        return RealizerWriter.NS;
    }

    /**
     * Only QuadCurveEdgePath realizers belong here, and the casts in the write and read methods
     * depend on that.
     */
    public Class getRealizerClass() {
        return QuadCurveEdgePath.class;
    }

    public void writeRealizerContent(EdgePath realizer, XmlWriter writer, WriteContext context) throws WriteException {
        // The base content is written first, so <QuadCurve> comes after it and adds only the
        // straightness.
        super.writeRealizerContent(realizer, writer, context);
        writer.writeStartElement("QuadCurve", RealizerWriter.NS)
                .writeAttribute("straightness", ((QuadCurveEdgePath) realizer).getStraightness()).writeEndElement();
    }

    public void readRealizerContent(EdgePath realizer, Node node, ReadContext context) throws DeserializationException {
        super.readRealizerContent(realizer, node, context);
        // After the base content is read, every direct child is checked. With several QuadCurve
        // elements the last straightness wins, and with none the realizer keeps its current
        // straightness.
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (RealizerXml.is(child, "QuadCurve")) {
                ((QuadCurveEdgePath) realizer).setStraightness(RealizerXml.number(child, "straightness"));
            }
        }
    }
}
