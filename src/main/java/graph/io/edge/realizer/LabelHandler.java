/*
 * Claims the plain GraphML attribute key named "label" (attr.name="label", for nodes or edges) and
 * reads its text into the label of the node's or edge's realizer.
 */
package graph.io.edge.realizer;

import app.graph.Edge;
import app.graph.Node2;
import app.table.Graph2D;
import b.e.b.GraphMLBase;
import b.e.b.Scopes;
import b.e.b.input.ElementContext;
import b.e.b.input.ElementHandler;
import b.e.b.input.ElementReader;
import b.e.b.input.Phase;
import b.e.b.input.ReadContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class LabelHandler implements ElementHandler, ElementReader {
    /**
     * The owner is not stored.
     */
    LabelHandler(GraphMLSerializer owner) {
    }

    /**
     * The key is claimed only if no earlier handler took it, it lies in the realizer scope, and
     * its attr.name is exactly "label"; the result is this object, acting as the reader for that
     * key.
     */
    public void handle(ElementContext context) {
        Element key = context.getElement();
        if (!context.isHandled() && GraphMLBase.isInScope(key, Scopes.REALIZER) && "label".equals(key.getAttribute("attr.name"))) {
            context.setResult(this);
        }
    }

    public Phase getPhase() {
        return Phase.ELEMENT;
    }

    /**
     * The data element's whole text content becomes the label text. An owner that is neither a
     * Node2 nor an Edge is ignored. The cast requires the read graph to be a Graph2D.
     */
    public void read(ReadContext context, Node data) {
        Graph2D graph = (Graph2D) context.getGraph();
        Object owner = context.getCurrentOwner();
        if (owner instanceof Node2) {
            graph.setNodeText((Node2) owner, data.getTextContent());
        } else if (owner instanceof Edge) {
            graph.setEdgeText((Edge) owner, data.getTextContent());
        }
    }

    /**
     * No state is kept between data elements, so there is nothing to finish.
     */
    public void finish(ReadContext context) {
    }
}
