/*
 * Hands a node's XML element to an EdgeLabelModelReader context found in the parse context, and reports whether such
 * a context existed.
 */
package graph.io.edge.realizer;

import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;
import app.table.BitWord;
import app.table.EdgeLabel;
import app.table.LabelItem;

import org.w3c.dom.Node;

final class EdgeLabelModelDispatcher implements LabelDataHandler {
    private static final long seed = BitWord.of(1173767554927790419L, 1572020884211065056L, null).mix(161245916583352L);

    /**
     * Private, so instances come only through the package-level constructor that takes a
     * ConstructorToken.
     */
    private EdgeLabelModelDispatcher() {
    }

    public boolean dispatch(LabelItem label, Node element, ReadContext context) throws DeserializationException {
        long seedMask = seed ^ 0x35802c8220deL;
        EdgeLabel edgeLabel = (EdgeLabel) label;
        // The EdgeLabelModelReader Class is loaded once and cached in the shared RealizerSupport.edgeLabelModelReaderClass field.
        EdgeLabelModelReader provider = (EdgeLabelModelReader) context.lookup(RealizerSupport.edgeLabelModelReaderClass == null
                ? (RealizerSupport.edgeLabelModelReaderClass = RealizerSupport.loadClass("graph.io.edge.realizer.EdgeLabelModelReader")) : RealizerSupport.edgeLabelModelReaderClass);
        if (provider != null) {
            provider.read(edgeLabel, element, context);
            return true;
        }
        // False means no EdgeLabelModelReader provider was registered and the element was left unread.
        return false;
    }

    EdgeLabelModelDispatcher(ConstructorToken token) {
        this();
    }
}
