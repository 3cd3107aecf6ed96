/*
 * Map view giving each node the insets its InsetsLookup owner reports for it in the owner's graph,
 * or 15 on every side when the owner reports none.
 */
package app.hierarchy.view;

import app.data.MapAdapter;
import app.geom.Insets;
import app.graph.Node2;

class DefaultInsetsMap extends MapAdapter {

    private final Insets defaultInsets;

    private final InsetsLookup owner;


    DefaultInsetsMap(InsetsLookup owner) {
        this.owner = owner;
        // One shared instance is returned for every node without insets of its own.
        defaultInsets = new Insets(15D, 15D, 15D, 15D);
    }

    public Object get(Object node2) {
        Insets insets = owner.getInsets(InsetsLookup.graphOf(owner), (Node2) node2);
        if (insets == null) {
            return defaultInsets;
        } else {
            return insets;
        }
    }
}
