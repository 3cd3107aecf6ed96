/*
 * Writes an edge's realizer, taken from the Graph2D, as a value typed "edgegraphics". The actual
 * XML comes from whatever serializer the write context picks for that realizer.
 */
package graph.io.edge.realizer;

import app.graph.Edge;
import b.e.b.a.OutputHandler;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlAttribute;
import app.table.BitWord;
import app.table.Graph2D;
import app.table.EdgePath;

import java.util.Collection;

public class EdgeGraphicsSerializer extends OutputHandler {
    private static final long seed = BitWord.of(-2918038449692326130L, -1784274407896791989L, null).mix(31212924834442L);

    public Collection describeTypes() {
        long seedMask = seed ^ 0x579a3e191786L;
        Collection elements = super.describeTypes();
        elements.add(new XmlAttribute(
                "yfiles.type", null, "edgegraphics"));
        return elements;
    }

    /**
     * Only EdgePath realizers are serialized; any other realizer writes nothing. The catch
     * block rethrows the same WriteException unchanged.
     */
    protected void writeValue(WriteContext ctx, Object member) throws WriteException {
        try {
            if (member instanceof EdgePath) {
                ctx.serialize(member);
            }
        } catch (WriteException p) {
            throw p;
        }
    }

    /**
     * Assumes the context's graph is a Graph2D and ref is an Edge; otherwise a cast throws
     * ClassCastException.
     */
    protected Object getValue(WriteContext ctx, Object ref) {
        Edge edge = (Edge) ref;
        return ((Graph2D) ctx.getGraph()).getEdgeRealizer(edge);
    }

}
