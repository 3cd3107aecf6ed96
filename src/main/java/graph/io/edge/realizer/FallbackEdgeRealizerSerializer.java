/*
 * Handles edge realizers through one shared instance, and its log messages call them unknown.
 * Reading logs a warning with the element's namespace and local name, then defers to the base
 * class. Writing emits the base content, then an XML comment and a warning naming the realizer's
 * class. Parsing copies the graph's default edge realizer when the graph is a Graph2D, and
 * otherwise defers to the base class. A write-context property decides whether unknown realizers
 * are ignored.
 */
package graph.io.edge.realizer;

import app.graph.BaseGraph;
import app.table.BitWord;
import app.table.Graph2D;
import app.table.EdgePath;
import app.util.Log;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlWriter;
import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;

import org.w3c.dom.Node;

public final class FallbackEdgeRealizerSerializer extends AbstractEdgeRealizerSerializer {

    public static FallbackEdgeRealizerSerializer getInstance() {
        return instance;
    }

    private FallbackEdgeRealizerSerializer() {
    }

    @Override
    public String getEdgeRealizerName() {
        return "FallbackEdgeRealizer";
    }

    @Override
    public String getNamespaceUri() {
        return "http://www.yworks.com/xml/graphml";
    }

    @Override
    public Class getRealizerClass() {
        // Null because this serializer stands for no single realizer class.
        return null;
    }

    @Override
    public void readRealizerContent(EdgePath realizer, Node node, ReadContext context) throws DeserializationException {
        Log.warn("Using FallbackEdgeRealizerSerializer for unknown element " + node.getNamespaceURI() + ":" + node.getLocalName());
        super.readRealizerContent(realizer, node, context);
    }

    @Override
    public void writeRealizerContent(EdgePath realizer, XmlWriter writer, WriteContext context) throws WriteException {
        super.writeRealizerContent(realizer, writer, context);
        // The comment comes after the base content and names the realizer's runtime class.
        writer.writeComment("FallbackEdgeRealizerSerializer for unknown EdgeRealizer " + realizer.getClass());
        Log.warn("Using FallbackEdgeRealizerSerializer for unknown EdgeRealizer " + realizer.getClass());
    }

    @Override
    public boolean shouldIgnoreUnknownRealizers(EdgePath realizer, WriteContext context) {
        return ContextProperties.isTrue(context, "y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS");
    }

    @Override
    public EdgePath parseRealizer(Node node, ReadContext context) throws DeserializationException {
        BaseGraph graph = context.getGraph();
        // Only a Graph2D offers a default edge realizer to copy; any other graph falls back to the
        // base class's parsing.
        return graph instanceof Graph2D
                ? ((Graph2D) graph).getDefaultEdgeRealizer().createCopy()
                : super.parseRealizer(node, context);
    }

    // Computed when the class is loaded, before the instance is created; not read by this class.
    private static final long key = BitWord.of(4531011536198349402L, 3952848164358687958L, null).mix(183453088297323L);

    private static final FallbackEdgeRealizerSerializer instance = new FallbackEdgeRealizerSerializer();
}
