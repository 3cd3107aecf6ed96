/*
 * Presents a NodePairSource as a NodePairContext, passing every call and its result straight
 * through.
 */
package app.hierarchy.view;

import app.graph.Node2;

final class ContextAdapter implements NodePairContext {

    private final NodePairSource context;

    ContextAdapter(NodePairSource context) {
        this.context = context;
    }

    public Node2 getTargetNode() {
        return context.getTargetNode();
    }

    public Node2 getSourceNode() {
        return context.getSourceNode();
    }

    /**
     * lookup and get are forwarded as separate calls; any difference between them lies in the
     * wrapped source.
     */
    public Object lookup(String s) {
        return context.lookup(s);
    }

    public Object get(String s) {
        return context.get(s);
    }

    public Object put(String s, Object obj) {
        return context.put(s, obj);
    }
}
