/*
 * Map view marking each node as a group node or not, as the owning HierarchyManager decides; getBool
 * and get agree, with get returning a Boolean constant.
 */
package app.hierarchy.view;

import app.data.MapAdapter;
import app.graph.Node2;

class GroupNodeMap extends MapAdapter {

    private final HierarchyManager owner;

    GroupNodeMap(HierarchyManager owner) {
        this.owner = owner;
    }

    public boolean getBool(Object node2) {
        return owner.isGroupNode((Node2) node2);
    }

    public Object get(Object node2) {
        if (owner.isGroupNode((Node2) node2)) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }
}
