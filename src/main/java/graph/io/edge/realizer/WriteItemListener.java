/*
 * Write listener: while a node is written, the write property CURRENT_NODE_REALIZER holds the
 * node's realizer, so every writer of the node (its ports too) can reach it; it is cleared when
 * the node is finished.
 */
package graph.io.edge.realizer;

import app.graph.Node2;
import app.table.Graph2D;
import b.e.b.Notifier;
import b.e.b.a.WriteRegistry;

class WriteItemListener implements Notifier.Listener {
    static final String CURRENT_NODE_REALIZER = "y.io.graphml.output.SerializationProperties.CURRENT_NODE_REALIZER";

    WriteItemListener(GraphMLSerializer owner) {
    }

    public void itemStarted(Object context, Object item) {
        WriteRegistry registry = (WriteRegistry) context;
        if (item instanceof Node2 && registry.getGraph() instanceof Graph2D) {
            registry.setProperty(CURRENT_NODE_REALIZER, ((Graph2D) registry.getGraph()).getNodeRealizer((Node2) item));
        }
    }

    public void itemFinished(Object context, Object item) {
        if (item instanceof Node2) {
            ((WriteRegistry) context).setProperty(CURRENT_NODE_REALIZER, null);
        }
    }
}
