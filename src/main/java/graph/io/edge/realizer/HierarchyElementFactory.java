/*
 * Creates the nodes of a Graph2D that carries a hierarchy (HierarchyManager): a node read inside the
 * nested graph of another node becomes a child of that node; a node with a nested graph, even an
 * empty one, becomes a group node.
 */
package graph.io.edge.realizer;

import app.graph.Node2;
import app.graph.NodeList;
import app.hierarchy.view.HierarchyManager;
import b.e.b.input.GraphElementFactory;
import b.e.b.input.ReadContext;

class HierarchyElementFactory implements GraphElementFactory {
    public Node2 createNode(ReadContext context, Node2 parent) {
        Node2 node = context.getGraph().createNode();
        if (parent != null) {
            HierarchyManager.forGraph(context.getGraph()).collect(new NodeList(node), parent);
        }
        return node;
    }

    public void openGroup(ReadContext context, Node2 node) {
        HierarchyManager.forGraph(context.getGraph()).setGroupNode(node);
    }
}
