/*
 * Writes a port's graphics under the "portgraphics" type name returned to the
 * PortElementSerializer base. The base decides when writePortContent runs, and that method emits
 * one Graphics element holding the port's configuration and selection state.
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;
import b.e.b.a.XmlWriter;
import app.table.BitWord;
import app.table.Port;

public class PortGraphicsSerializer extends PortElementSerializer {
    private static final long seed = BitWord.of(1295786700999684689L, 3615957417825923940L, null).mix(71388084441161L);

    protected String getTypeName() {
        long seedMask = seed ^ 0x3fa1827ac8a0L;
        return "portgraphics";
    }

    protected void writePortContent(Port port, XmlWriter graphmlDoc, WriteContext ctx) {
        long seedMask = seed ^ 0x753edad27a18L;
        // Both values are attributes of one element that is closed at once, so this element never
        // has children.
        graphmlDoc.writeStartElement("Graphics", "http://www.yworks.com/xml/graphml");
        graphmlDoc.writeAttribute("configuration", port.getConfiguration());
        graphmlDoc.writeAttribute("selected", port.isSelected());
        graphmlDoc.writeEndElement();
    }
}
