/*
 * Read listener: each node, edge and graph starts with no realizer kept under
 * ContextKeys.realizerKey, so a label read for one item never goes into the realizer of another.
 */
package graph.io.edge.realizer;

import b.e.b.Notifier;
import b.e.b.input.ReadContext;

class ReadItemListener implements Notifier.Listener {
    ReadItemListener(GraphMLSerializer owner) {
    }

    public void itemStarted(Object context, Object item) {
        ((ReadContext) context).setProperty(ContextKeys.realizerKey, null);
    }

    public void itemFinished(Object context, Object item) {
    }
}
