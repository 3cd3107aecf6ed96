/*
 * Map view giving each node its parent node in the owning HierarchyManager.
 */
package app.hierarchy.view;

import app.data.MapAdapter;
import app.graph.Node2;

class ParentNodeMap extends MapAdapter {

    private final HierarchyManager owner;

    ParentNodeMap(HierarchyManager owner) {
        this.owner = owner;
    }

    public Object get(Object node2) {
        return owner.getParentNode((Node2) node2);
    }
}
