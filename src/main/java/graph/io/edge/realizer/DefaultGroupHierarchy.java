/*
 * The group hierarchy of a Graph2D for writing (b.e.b.a.GroupHierarchy): the children of a node are the nodes of
 * the graph whose parent it is, in graph order; null gives the top-level nodes. The content of a
 * folder node lies in its own inner graph and is not part of the written graph.
 */
package graph.io.edge.realizer;

import app.graph.BaseGraph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.hierarchy.view.HierarchyManager;
import b.e.b.a.GroupHierarchy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class DefaultGroupHierarchy implements GroupHierarchy {
    private final HierarchyManager hierarchy;
    private final BaseGraph graph;

    DefaultGroupHierarchy(HierarchyManager hierarchy, BaseGraph graph) {
        this.hierarchy = hierarchy;
        this.graph = graph;
    }

    public Collection getChildren(Node2 parent) {
        List children = new ArrayList();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (hierarchy.getParentNode(nc.node()) == parent) {
                children.add(nc.node());
            }
        }
        return children;
    }

    public boolean isGroup(Node2 node) {
        return hierarchy.isGroupNode(node);
    }
}
