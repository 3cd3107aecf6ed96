/*
 * Walks a node's outgoing edges as a NodeCursor and reports each edge's target, translated through
 * the HierarchyManager's node map. The current edge marks the position, and null means the cursor
 * has run off either end.
 */
package app.hierarchy.view;

import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;

final class NodeIterator implements NodeCursor {

    Node2 node;
    Edge current;
    private final HierarchyManager state;

    NodeIterator(HierarchyManager state, Node2 node2) {
        this.state = state;
        node = node2;
        current = node.firstOutEdge();
    }

    /**
     * current and node do the same lookup; node adds the cast to Node2.
     */
    public Object current() {
        return HierarchyManager.nodeMap(state).get(current.target());
    }

    /**
     * Wraps from the last out-edge back to the first; cyclicPrev wraps the other way.
     */
    public void cyclicNext() {
        current = current.nextOutEdge();
        if (current == null) {
            current = node.firstOutEdge();
        }
    }

    public void cyclicPrev() {
        current = current.prevOutEdge();
        if (current == null) {
            current = node.lastOutEdge();
        }
    }

    /**
     * Plain next and prev do not wrap, and calling them once ok is false throws
     * NullPointerException.
     */
    public void next() {
        current = current.nextOutEdge();
    }

    public Node2 node() {
        return (Node2) HierarchyManager.nodeMap(state).get(current.target());
    }

    public boolean ok() {
        return current != null;
    }

    public void prev() {
        current = current.prevOutEdge();
    }

    /**
     * Total out-degree, whatever the current position.
     */
    public int size() {
        return node.outDegree();
    }

    public void toFirst() {
        current = node.firstOutEdge();
    }

    public void toLast() {
        current = node.lastOutEdge();
    }
}
