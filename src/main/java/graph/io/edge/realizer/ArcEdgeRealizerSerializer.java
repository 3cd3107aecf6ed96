/*
 * Reads and writes arc edge realizers: the base content, then <Arc type height ratio/> with the
 * arc type as EdgeSerializer.sizeConstraintName names it.
 */
package graph.io.edge.realizer;

import app.graphml.EdgeSerializer;
import app.table.ArcEdgePath;
import app.table.EdgePath;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlWriter;
import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes arc edge realizers (ArcEdgePath) under the element name ArcEdge in
 * RealizerWriter's namespace. Writing puts one Arc element, holding type, height and ratio, after
 * the labels the base class writes. Reading scans the children of the realizer element for Arc and
 * copies those three values into the realizer that parseRealizer made.
 */
public class ArcEdgeRealizerSerializer extends AbstractEdgeRealizerSerializer {
    public String getEdgeRealizerName() {
        return "ArcEdge";
    }

    public String getNamespaceUri() {
        return RealizerWriter.NS;
    }

    public Class getRealizerClass() {
        return ArcEdgePath.class;
    }

    public void writeRealizerContent(EdgePath realizer, XmlWriter writer, WriteContext context) throws WriteException {
        // The base call writes the labels first, so Arc always follows the last EdgeLabel.
        super.writeRealizerContent(realizer, writer, context);
        ArcEdgePath arc = (ArcEdgePath) realizer;
        writer.writeStartElement("Arc", RealizerWriter.NS).writeAttribute("type", EdgeSerializer.sizeConstraintName(arc.getArcType()))
                .writeAttribute("height", arc.getArcHeight()).writeAttribute("ratio", arc.getArcRatio()).writeEndElement();
    }

    public void readRealizerContent(EdgePath realizer, Node node, ReadContext context) throws DeserializationException {
        super.readRealizerContent(realizer, node, context);
        ArcEdgePath arc = (ArcEdgePath) realizer;
        // Every Arc child is applied in document order, so with several the last one wins; with
        // none the realizer keeps its constructor defaults.
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (RealizerXml.is(child, "Arc")) {
                String type = ((Element) child).getAttribute("type");
                // Only text equal to the name of constraint 0 gives type 0; any other value
                // becomes 1.
                arc.setArcType((byte) (EdgeSerializer.sizeConstraintName((byte) 0).equals(type) ? 0 : 1));
                arc.setArcHeight(RealizerXml.number(child, "height"));
                arc.setArcRatio(RealizerXml.number(child, "ratio"));
            }
        }
    }
}
