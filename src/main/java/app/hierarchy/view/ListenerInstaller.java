/*
 * Attaches the owner's single listener to each graph it handles: always as a graph listener, and
 * on Graph instances also as a selection listener.
 */
package app.hierarchy.view;

import app.graph.BaseGraph;
import app.table.Graph2D;
import app.table.SelectionListener;

class ListenerInstaller implements GraphHandler {

    private final GraphListenerOwner owner;

    ListenerInstaller(GraphListenerOwner owner) {
        this.owner = owner;
    }

    public void handle(BaseGraph graph) {
        graph.addGraphListener(GraphListenerOwner.listener(owner));
        // The cast requires the listener to implement SelectionListener as well; otherwise it
        // throws ClassCastException.
        if (graph instanceof Graph2D) {
            ((Graph2D) graph).addSelectionListener((SelectionListener) GraphListenerOwner.listener(owner));
        }
    }
}
