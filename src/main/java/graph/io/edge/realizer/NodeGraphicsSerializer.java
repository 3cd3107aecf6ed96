/*
 * Writes a node's realizer, looked up in the Graph2D, as a value typed "nodegraphics". The write
 * context serializes it with the realizer exposed as a context property.
 */
package graph.io.edge.realizer;

import app.graph.Node2;
import b.e.b.a.ChildWriteContext;
import b.e.b.a.OutputHandler;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlAttribute;
import app.table.BitWord;
import app.table.Graph2D;
import app.table.NodeRealizer;

import java.util.Collection;

public class NodeGraphicsSerializer extends OutputHandler {
    private static final long seed = BitWord.of(5317390736836184122L, -4236905128375058728L, null).mix(174414742064484L);

    public Collection describeTypes() {
        long seedMask = seed ^ 0x27468f317fb6L;
        Collection elements = super.describeTypes();
        elements.add(new XmlAttribute(
                "yfiles.type", null, "nodegraphics"));
        return elements;
    }

    protected void writeValue(WriteContext ctx, Object member) throws WriteException {
        long seedMask = seed ^ 0x6dbdd40934f3L;
        if (member instanceof NodeRealizer) {
            // The realizer is stored as a property on a ChildWriteContext rather than on ctx.
            // Nested serializers for this node can read it without it being set on the caller's
            // context. Values that are not NodeRealizers write nothing.
            ChildWriteContext nctx = new ChildWriteContext(ctx);
            nctx.setProperty("y.io.graphml.output.SerializationProperties.CURRENT_NODE_REALIZER", member);
            nctx.serialize(member);
        }
    }

    /**
     * Assumes the graph is a Graph2D and ref a Node2; otherwise a cast throws.
     */
    protected Object getValue(WriteContext ctx, Object ref) {
        Node2 node = (Node2) ref;
        return ((Graph2D) ctx.getGraph()).getNodeRealizer(node);
    }
}
