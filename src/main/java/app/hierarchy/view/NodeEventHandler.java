/*
 * Callback for a change to an edge, given together with its source and target nodes.
 */
package app.hierarchy.view;

import app.graph.Edge;
import app.graph.Node2;

public interface NodeEventHandler {

    public abstract void onEdgeChanged(Edge edge, boolean flag, Node2 source, Node2 target);
}
