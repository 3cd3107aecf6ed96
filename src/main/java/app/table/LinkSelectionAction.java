/*
 * Adds one new node to the graph, links it by an edge to every selected node, routes its edges and
 * leaves it as the only selected node. runOn drives the steps in order: collectSelectable picks
 * the selected nodes, gatherLinks creates the node and edges and may place it in a group, relayout
 * routes the edges and finishEdit moves the selection. All of these run inside one begin/end
 * update pair on the graph. The edge direction comes from appendMode, which is fixed at
 * construction.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;

import app.graph.Node2;
import app.graph.NodeDataMap;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.hierarchy.view.HierarchyManager;

class LinkSelectionAction extends AbstractAction {

    /** The graph view passed to the constructor. */
    GraphViewport view;

    /** When {@code true}, the new edges point from the selected nodes to the new node. */
    boolean appendMode;

    /**
     * Creates a new action for the given view.
     *
     * @param view the graph view to operate on.
     * @param appendMode whether the new edges point from the selected nodes to the new node.
     */
    public LinkSelectionAction(GraphViewport view, boolean appendMode) {
        this.view = view;
        this.appendMode = appendMode;
    }
    
    /**
     * The action listener interface.
     * @param e the ActionEvent object.
     */
    public void actionPerformed(ActionEvent e) {
         // The view comes from ActionHost.resolve with the event and the view given at
         // construction. When no view resolves, nothing happens; when one does, uninstallModes is
         // called even if nothing was selected.
         GraphViewport view = contextFrom(e);
         if (view != null) {
             runOn(view);
             view.getGraph().uninstallModes(); 
         }
    }

    /**
     * Perform the action.
     * @param view the graph view.
     */
    public void runOn(GraphViewport view) {
        Graph2D g = view.getGraph();
        // An empty selection skips the whole edit, including the refresh and repaint.
        NodeList selection = collectSelectable(g);

        if (!selection.isEmpty()) {
            g.firePreEvent();
            // endUpdate sits in finally, so the update bracket is always closed even when a step
            // throws.
            try {
                NodeList all = gatherLinks(g, selection);
                relayout(g, all, selection);
                finishEdit(g, all, selection);
            } finally {
                g.firePostEvent();
            }
            view.updateView();
            view.repaint();
        }
    }

    /**
     * Collect all selected nodes of the graph.
     *
     * @param g the current graph.
     * @return the selected nodes.
     */
    protected NodeList collectSelectable(Graph2D g) {
        NodeList result = new NodeList();
        // Scans every node in graph order, so the result keeps that order, which later decides
        // ties between parents in gatherLinks.
        for (NodeCursor cur = g.nodes(); cur.ok(); cur.next()) {
            Node2 n = cur.node();
            if (g.isNodeSelected(n)) {
                result.add(n);
            }
        }
        return result;
    }

    /**
     * Create a new node and connect it to each of the given nodes.
     *
     * @param g        the current graph.
     * @param selectedNodes the nodes to connect.
     * @return the list containing the new node,
     *         or an empty list if there were no nodes to connect.
     */
    protected NodeList gatherLinks(Graph2D g, NodeList selectedNodes) {
        NodeList result = new NodeList();
        // The node is created only for a non-empty list; otherwise an empty list comes back and
        // the graph is left unchanged.
        if (selectedNodes.size() > 0) {
            // Create the intermediate link node.
            Node2 link = g.createNode();
            result.add(link);

            // Collect the parents of selected nodes so we can put the link
            // node in the most-common parent's group.
            NodeDataMap parents = g.createNodeMap();
            // used holds each parent once, in the order it is first met; a zero count from parents
            // is treated as the first sighting.
            ArrayList used = new ArrayList();
            int unparented = 0;
            int bestCount = 0;
            Node2 bestParent = null;

            // Connect each selected node to the link node.
            HierarchyManager sel = g.getHierarchyManager();
            for (NodeCursor cur = selectedNodes.nodes(); cur.ok(); cur.next()) {
                Node2 node = cur.node();
                // With appendMode each edge runs from the selected node to the new node; otherwise
                // it runs from the new node to the selected one.
                if (appendMode) {
                g.createEdge(node, link);  }
                else  g.createEdge(link, node);

                // Without an edit mode every node counts as unparented, so bestCount stays zero
                // and the grouping step below is skipped while sel is null.
                Node2 parent = sel == null ? null : sel.getParentNode(node);
                if (parent == null) {
                    unparented++;
                } else {
                    int counted = parents.getInt(parent);
                    if (counted == 0) {
                        used.add(parent);
                    }
                    counted++;
                    parents.setInt(parent, counted);
                }
            }

            // Find the most common parent of the selected nodes.
            for (Iterator it = used.iterator(); it.hasNext();) {
                Node2 parent = (Node2) it.next();
                int counted = parents.getInt(parent);
                // The strict comparison keeps the first parent reached on a tie, which is the one
                // met first in the selection.
                if (bestCount < counted) {
                    bestCount = counted;
                    bestParent = parent;
                }
            }

            // The new node joins the winning group only when its count beats the unparented count.
            // With five nodes, three under P, one under Q and one with no parent, 3 > 1 puts it
            // under P. With two under P and two with no parent, 2 > 2 fails and the node stays
            // ungrouped.
            if (bestCount > unparented) {
                sel.collect(result, bestParent);
            }
        }
        return result;
    }

    /**
     * Route the edges of the new node.
     * @param g the current graph.
     * @param newNodes the list containing the new node.
    */
    protected void relayout(Graph2D g, NodeList newNodes, NodeList selection) {
       // Routing is handed to LinkHelper.route with the list that holds only the new node.
       LinkHelper.route(g, newNodes);
        
    }

    /**
     * Clears the whole selection, then selects each node of the first list, which after
     * gatherLinks is just the new node.
     */
    protected void finishEdit(Graph2D g, NodeList newNodes, NodeList selection) {
        g.deselectAll();
          for (NodeCursor cur = newNodes.nodes(); cur.ok(); cur.next()) {
              g.setNodeSelected(cur.node(), true);
          }
    }

    /**
     * Determine the graph view that triggered the action.
     * @param e the ActionEvent object.
     * @return the associated graph view.
     */
    protected GraphViewport contextFrom(ActionEvent e) {
        return ActionHost.resolve(e, view);
    }
    
}
