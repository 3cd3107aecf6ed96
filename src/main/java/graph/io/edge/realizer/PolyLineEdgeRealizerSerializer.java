/*
 * Reads and writes polyline edge realizers, adding a BendStyle element with a smoothed attribute
 * to the base class's content. Reading runs the base class, then scans the node's children for
 * BendStyle and copies its flag onto the realizer. Writing emits the base content, then one
 * BendStyle element. Both cast the realizer to PolyLineEdgePath, so another type throws ClassCastException.
 */
package graph.io.edge.realizer;

import app.table.BitWord;
import app.table.EdgePath;
import app.table.PolyLineEdgePath;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlWriter;
import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PolyLineEdgeRealizerSerializer extends AbstractEdgeRealizerSerializer {

    @Override
    public String getEdgeRealizerName() {
        return "PolyLineEdge";
    }

    @Override
    public String getNamespaceUri() {
        return "http://www.yworks.com/xml/graphml";
    }

    @Override
    public Class getRealizerClass() {
        return realizerClass == null ? (realizerClass = loadClass("app.table.PolyLineEdgePath")) : realizerClass;
    }

    @Override
    public void readRealizerContent(EdgePath realizer, Node node, ReadContext context) throws DeserializationException {
        // Copied once, so the loop condition sees one fixed value for the whole scan.
        int flag = TableSource.flag;

        super.readRealizerContent(realizer, node, context);
        PolyLineEdgePath poly = (PolyLineEdgePath) realizer;
        NodeList nl = node.getChildNodes();
        if (nl != null) {
            int i = 0;
            // The loop goes on past the first child only while the flag is zero.
            do {
                if (i >= nl.getLength())
                    break;
                Node child = nl.item(i);
                // Type 1 is an element node, so text and comment children are skipped; if several
                // BendStyle elements are present, the last one with the attribute decides.
                if (child.getNodeType() == Node.ELEMENT_NODE && "BendStyle".equals(child.getLocalName())) {
                    Node smoothed = child.getAttributes().getNamedItem("smoothed");
                    // Without the attribute the realizer keeps its current setting; any value
                    // other than true, ignoring case, gives false, so "yes" gives false.
                    if (smoothed != null)
                        poly.setSmoothedBends(Boolean.valueOf(smoothed.getNodeValue()).booleanValue());
                }
                i++;
            } while (flag == 0);
        }
    }

    @Override
    public void writeRealizerContent(EdgePath realizer, XmlWriter writer, WriteContext context) throws WriteException {
        super.writeRealizerContent(realizer, writer, context);
        PolyLineEdgePath poly = (PolyLineEdgePath) realizer;
        // The reader matches BendStyle by local name only, so the namespace written here does not
        // affect reading it back.
        writer.writeStartElement("BendStyle", "http://www.yworks.com/xml/graphml").writeAttribute("smoothed", poly.isSmoothedBends()).writeEndElement();
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class realizerClass;

    // Computed when the class is loaded; not read by this class.
    private static final long key = BitWord.of(-8192324966142128529L, 3652017083920259099L, null).mix(39916439357651L);
}
