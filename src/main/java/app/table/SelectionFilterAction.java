/*
 * Removes graph parts chosen by a bit mask and per-kind checks. On edges it removes selected bends,
 * selected labels and whole edges; on each node it removes selected ports, labels, matching group
 * entries of group realizers and the node itself. runOn wraps everything in one begin/end update
 * and walks edges before nodes. For each node, resetNode maps labels to the group node, group item
 * or port they refer to, applyNodeChanges tests and removes, and clearNodeState drops that state.
 * The match methods read the shared mask, and removal goes through protected hooks.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.EdgeList;
import app.layout.NodeLabelModel;
import app.table.group.GroupItem;
import app.table.group.GroupItemLocator;
import app.table.group.GroupNode;
import app.table.group.GroupNodeLocator;
import app.table.group.GroupRealizer;
import app.table.group.GroupTree;
import app.hierarchy.view.BoundsAccess;
import app.hierarchy.view.HierarchyManager;

/**
 * An {@link AbstractAction} that removes the parts of the graph whose
 * kinds are enabled in the filter mask and that match the filter checks.
 */
public class SelectionFilterAction extends AbstractAction {

	/**
	 * Each mode is one bit of filterMask. BENDS enables selected bends, EDGE_LABELS selected edge
	 * labels, EDGES selected edges and PORTS selected ports. NODE_LABELS enables labels, COLUMNS
	 * and ROWS selected table columns and rows, and NODES, GROUP_NODES and TABLE_NODES selected
	 * plain, group and group-realizer nodes.
	 */
	public static final int MODE_BENDS       = 1;
	public static final int MODE_EDGES       = 2;
	public static final int MODE_EDGE_LABELS = 4;
	public static final int MODE_NODES       = 8;
	public static final int MODE_GROUP_NODES = 16;
	public static final int MODE_TABLE_NODES = 32;
	public static final int MODE_NODE_LABELS = 64;
	public static final int MODE_COLUMNS     = 128;
	public static final int MODE_ROWS        = 256;
	public static final int MODE_PORTS       = 512;

	public static final int MODE_ALL_BASIC = MODE_NODES | MODE_TABLE_NODES | MODE_GROUP_NODES;

	/**
	 * MODE_DEFAULT works out to 639, which is every bit except COLUMNS and ROWS. By default,
	 * then, no group node or item is released and changed is never set; MODE_ALL is 1023.
	 */
	private static final int MODE_DEFAULT = MODE_ALL_BASIC | MODE_NODE_LABELS | MODE_EDGE_LABELS | MODE_EDGES | MODE_BENDS | MODE_PORTS;

	public static final int MODE_ALL = MODE_DEFAULT | MODE_COLUMNS | MODE_ROWS;

	/** The graph view passed to the constructor. */
	private final GraphViewport context;
	private int filterMask;

	/**
	 * Set when matchesColumn or matchesRow matches for the current node and reset per node; under
	 * skipHidden it keeps a group realizer node from being deleted.
	 */
	private boolean changed;
	/**
	 * Label-to-target maps for the current node only, filled by resetNode and set back to null by
	 * clearNodeState.
	 */
	private Map columnMap;
	private Map rowMap;
	private Map portMap;

	/**
	 * Nodes already announced through fireNodesChanged in the current run, so each node is
	 * announced at most once; the set exists only while runOn walks the nodes.
	 */
	private Set visited;

	public SelectionFilterAction() {
		this(null);
	}

	public SelectionFilterAction(GraphViewport view) {
		// The action name comes from ActionHost.DELETE_SELECTION, and the mask starts at MODE_DEFAULT.
		super(ActionHost.DELETE_SELECTION.toString());
		this.context = view;
		filterMask = MODE_DEFAULT;
	}

	public int getFilterMask() {
		return filterMask;
	}

	public void setFilterMask(int filterMask) {
		this.filterMask = filterMask;
	}

	private boolean skipHidden;

	public boolean isSkipHidden() {
		return skipHidden;
	}

	public void setSkipHidden(boolean skipHidden) {
		this.skipHidden = skipHidden;
	}

	private boolean recursive;

	public boolean isRecursive() {
		return recursive;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	protected boolean matchesEdgeLabel(Edge e, EdgeLabel ed) {
		return (getFilterMask() & MODE_EDGE_LABELS) == MODE_EDGE_LABELS && ed.isSelected();
	}

	protected boolean matchesBend(Edge e, ControlPoint pe) {
		return (getFilterMask() & MODE_BENDS) == MODE_BENDS && pe.isSelected();
	}

	protected boolean matchesEdge(Graph2D g, Edge e) {
		// An edge matches when EDGES is on and the edge is selected, or when the port at either
		// end passes matchesPort, meaning PORTS is on and the port is selected.
		return 	(getFilterMask() & MODE_EDGES) == MODE_EDGES && g.isEdgeSelected(e)
				|| matchesEnd(g, e, true) || matchesEnd(g, e, false);
	}

	private boolean matchesEnd(Graph2D g, Edge e, boolean sourceEnd) {
		Port p = sourceEnd ? Port.getSourcePort(g.getEdgeRealizer(e)) : Port.getTargetPort(g.getEdgeRealizer(e));
		// When there is no port at that end, that end gives no match.
		return p != null && matchesPort(sourceEnd ? e.source() : e.target(), p);
	}

	protected boolean matchesNodeLabel(Node2 n, NodeLabel nl) {
		// A label matches only when NODE_LABELS is on, and then only if it is selected or its
		// mapped column, row or port matches. Each lookup is guarded by containsKey, so a label with
		// no resolved target matches only when selected.
		return (getFilterMask() & MODE_NODE_LABELS) == MODE_NODE_LABELS &&
				(nl.isSelected() || columnMap.containsKey(nl) && matchesColumn(n, (GroupNode) columnMap.get(nl)) 
						|| rowMap.containsKey(nl) && matchesRow(n, (GroupItem) rowMap.get(nl))
						|| portMap.containsKey(nl) && matchesPort(n, (Port) portMap.get(nl)));
	}

	protected boolean matchesColumn(Node2 n, GroupNode group) {
		boolean ret = (getFilterMask() & MODE_COLUMNS) == MODE_COLUMNS && group.isSelected();
		// The match stays recorded until the next resetNode, including matches found by probe
		// calls such as those from anyMatchIn.
		changed |= ret;
		return ret;
	}

	protected boolean matchesRow(Node2 n, GroupItem group) {
		boolean ret = (getFilterMask() & MODE_ROWS) == MODE_ROWS && group.isSelected();
		changed |= ret;
		return ret;
	}

	protected boolean matchesNode(Graph2D g, Node2 n) {
		int mask = getFilterMask();
		// Unselected nodes never match. A group realizer is tested before the edit-mode group
		// check, so such a node is governed by TABLE_NODES alone, and under skipHidden it is spared
		// once changed is set.
		if (g.isNodeSelected(n)) {
			NodeRealizer nr = g.getNodeRealizer(n);
			if (nr instanceof GroupRealizer)
				return (mask & MODE_TABLE_NODES) == MODE_TABLE_NODES && !(isSkipHidden() && changed);
			HierarchyManager hierarchy = HierarchyManager.forGraph(g);
			if (hierarchy != null && hierarchy.isGroupNode(n))
				return (mask & MODE_GROUP_NODES) == MODE_GROUP_NODES;
			else
				return (mask & MODE_NODES) == MODE_NODES;
		} else
			return false;
	}

	protected boolean matchesPort(Node2 n, Port p) {
		return (getFilterMask() & MODE_PORTS) == MODE_PORTS && p.isSelected();
	}

	protected void applyNode(Graph2D g, Node2 n) {
		resetNode(g, n);
		applyNodeChanges(g, n);
		clearNodeState(g, n);
	}

	private void applyNodeChanges(Graph2D g, Node2 n) {
		BoundsAccess attachedGroup = null;
		NodeRealizer nr = g.getNodeRealizer(n);
		// anyMatchIn must run before matchesNode, because its probes can set changed, which
		// matchesNode reads under skipHidden.
		boolean partsMatch = anyMatchIn(nr, n);
		boolean deleteNode = matchesNode(g, n);
		if (partsMatch || deleteNode) {
			// In recursive mode a collapsed parent group is opened for the edit, and attachedGroup
			// remembers it so it is collapsed again at the end. An already open parent leaves
			// attachedGroup null and is not touched.
			if (isRecursive()) {
				Node2 parent = g.getHierarchyManager() == null ? null : g.getHierarchyManager().getParentNode(n);
				if (parent != null) {
					if (visited.add(parent))
						g.fireNodesChanged(new NodeList(parent).nodes());
					NodeRealizer content = g.getNodeRealizer(parent);
					attachedGroup = content instanceof BoundsAccess ? (BoundsAccess) content : null;
					if (attachedGroup != null) {
						if (attachedGroup.isCollapsed()) {
							attachedGroup.setCollapsed(false);
						} else {
							attachedGroup = null;
						}
					}
				}
			}

			if (partsMatch) {
				// Listeners are told about the node and its edges before anything is removed from
				// it.
				if (visited.add(n))
					g.fireNodesChanged(new NodeList(n).nodes());
				if (n.getEdgeCount() > 0)
					g.fireEdgesChanged(n.edges());
			}
		}

		if (nr instanceof GroupRealizer) {
			GroupRealizer gr = (GroupRealizer) nr;
			GroupTree gt = gr.getGroupTree();
			// Top group nodes are handled from the last one down to index 1, then index 0 if there
			// are several; each subtree is handled children first.
			for (int i = gt.getNodeCount() - 1; i > 0; i--)
				applyColumnTree(n, gt.getNode(i));
			if (gt.getNodeCount() > 1) {
				applyColumnTree(n, gt.getNode(0));
			} else {
				// a single top node is only released when it has children
				GroupNode group = gt.getNode(0);
				for (int i = group.getChildCount() - 1; i >= 0; i--)
					applyColumnTree(n, group.getChild(i));
				// matchesColumn is tested first, so it can set changed even when the node has no
				// children; the child count is read after the child pass above.
				if (matchesColumn(n, group) && group.getChildCount() > 0)
					releaseColumn(n, group);
			}

			// Group items follow the same pattern as group nodes, with the same rule for a lone
			// top item.
			for (int i = gt.getItemCount() - 1; i > 0; i--)
				applyRowTree(n, gt.getItem(i));
			if (gt.getItemCount() > 1) {
				applyRowTree(n, gt.getItem(0));
			} else {
				// a single top item is only released when it has sub items
				GroupItem item = gt.getItem(0);
				for (int i = item.getSubItemCount() - 1; i >= 0; i--)
					applyRowTree(n, item.getSubItem(i));
				if (matchesRow(n, item) && item.getSubItemCount() > 0)
					releaseRow(n, item);
			}
		}

		// Ports and labels are walked from the last index down, so removing one never shifts an
		// index that is still to be visited.
		for (int i = nr.portCount(); i > 0; i--) {
			Port p = nr.getPort(i - 1);
			if (matchesPort(n, p)) {
				removePort(nr, p, i - 1);
			}
		}

		for (int i = nr.labelCount(); i > 0; i--) {
			NodeLabel nl = nr.getLabel(i - 1);
			if (matchesNodeLabel(n, nl)) {
				removeNodeLabel(nr, nl, i - 1);
			}
		}

		// The node itself goes last, after its ports and labels have been handled.
		if (deleteNode)
			removeNode(g, n);

		// Collapses again the parent group opened above.
		if (attachedGroup != null)
			attachedGroup.setCollapsed(true);
	}

	private void resetNode(Graph2D g, Node2 n) {
		// Each node starts from a clear state, so a match on one node cannot affect the next.
		changed = false;
		columnMap = new HashMap();
		rowMap = new HashMap();
		portMap = new HashMap();

		NodeRealizer nr = g.getNodeRealizer(n);
		if (nr.labelCount() > 0) {
			boolean grNode = nr instanceof GroupRealizer;
			GroupRealizer gr = grNode ? (GroupRealizer) nr : null;
			for (int i = 0, in = nr.labelCount(); i < in; i++) {
				NodeLabel nl = nr.getLabel(i);
				NodeLabelModel model = nl.getLabelModel();
				// Port-model labels are mapped for any realizer, but group labels only for group
				// realizers; a key that resolves to nothing leaves the label unmapped.
				if (model instanceof PortUtil) {
					Port p = PortUtil.portOf(nr, nl.getModelParameter());
					if (p != null)
						portMap.put(nl, p);
				} else if (grNode) {
					if (model instanceof GroupNodeLocator) {
						GroupNode group = GroupNodeLocator.find(gr, nl.getModelParameter());
						if (group == null)
							continue;
						columnMap.put(nl, group);
					} else if (model instanceof GroupItemLocator) {
						GroupItem item = GroupItemLocator.find(gr, nl.getModelParameter());
						if (item != null)
							rowMap.put(nl, item);
					}
				}
			}
		}
	}

	private void clearNodeState(Graph2D g, Node2 n) {
		portMap = null;
		rowMap = null;
		columnMap = null;
		changed = false;
	}

	/**
     * The action listener interface.
     * @param e the ActionEvent object.
     */
    public void actionPerformed(ActionEvent e) {
       GraphViewport view = contextFrom(e);
       if (view != null) {
          runOn(view);
          view.getGraph().uninstallModes(); 
       }
    }

    /**
     * Perform the action.
     * @param view the GraphViewport of the view.
     */
    public void runOn(GraphViewport view) {
    	Graph2D g = view.getGraph();

    	g.firePreEvent();
    	try {
    		// Edges are filtered first, across the whole graph, before any node is removed.
    		for (EdgeCursor ec = g.edges(); ec.ok(); ec.next())
    			applyEdge(g, ec.edge());

    		// visited is created fresh for each run and dropped afterwards.
    		visited = new HashSet();

    		HierarchyManager hierarchy = g.getHierarchyManager();
    		if (hierarchy == null) {
    			for (NodeCursor nc = g.nodes(); nc.ok(); nc.next())
    				applyNode(g, nc.node());
    		} else {
    			// The nodes are taken into a list that ListCollector fills while forEachIn walks
    			// from the edit mode's roots, parents before children.
    			// Removing nodes from the graph therefore does not disturb this list.
    			ArrayList nodes = new ArrayList();
    			hierarchy.forEachIn(hierarchy.rootsOf(g), new ListCollector(this, nodes));
    			for (Iterator nit = nodes.iterator(); nit.hasNext();)
    				applyNode(g, (Node2) nit.next());
    		}

    		visited = null;
    	} finally {
    		g.firePostEvent();
    	}
    }

	protected void applyEdge(Graph2D g, Edge e) {
		EdgePath er = g.getEdgeRealizer(e);
		// When anything on the edge is about to be removed, listeners are notified first and the
		// realizer is read again, so the steps below act on the current one.
		if (anyEdgePartMatches(er, e)) {
			g.fireEdgesChanged(new EdgeList(e).edges());
			er = g.getEdgeRealizer(e);
		}

		// Selected bends are removed first, then selected labels from the last index down, and
		// finally the whole edge if matchesEdge holds.
		for (BendCursor bc = er.bends(); bc.ok(); bc.next())
			if (matchesBend(e, bc.bend())) {
				removeBend(er, bc.bend());
			}

		for (int i = er.labelCount(); i > 0; i--) {
			EdgeLabel ed = er.getLabel(i - 1);
			if (matchesEdgeLabel(e, ed)) {
				removeEdgeLabel(er, ed, i - 1);
			}
		}

		if (matchesEdge(g, e)) {
			removeEdge(g, e);
		}

	}

    /**
     * Determine the graph view that triggered the action.
     * @param e the ActionEvent object.
     * @return the associated graph view.
     */
    protected GraphViewport contextFrom(ActionEvent e) {
        // Resolves the view from the event and passes along the view given at construction; the
        // no-argument constructor passes null.
        return ActionHost.resolve(e, context);
    }

	boolean anyEdgePartMatches(EdgePath er, Edge e) {
		for (BendCursor bc = er.bends(); bc.ok(); bc.next())
			if (matchesBend(e, bc.bend()))
				return true;

		for (int i = 0, in = er.labelCount(); i < in; i++)
			if (matchesEdgeLabel(e, er.getLabel(i)))
				return true;

		return false;
	}

	boolean anyMatchIn(NodeRealizer nr, Node2 n) {
		if (nr instanceof GroupRealizer) {
			GroupRealizer gr = (GroupRealizer) nr;
			GroupTree gt = gr.getGroupTree();

			ArrayList groups = new ArrayList();
			groups.addAll(gt.getNodes());
			// A stack walk: the last entry is popped and its children pushed, so group nodes at
			// every depth are tested, and the search stops at the first match.
			while (!groups.isEmpty()) {
				GroupNode node = (GroupNode) groups.remove(groups.size() - 1);
				if (matchesColumn(n, node))
					return true;
				groups.addAll(node.getChildren());
			}

			groups.clear();
			groups.addAll(gt.getItems());
			while (!groups.isEmpty()) {
				GroupItem item = (GroupItem) groups.remove(groups.size() - 1);
				if (matchesRow(n, item))
					return true;
				groups.addAll(item.getSubItems());
			}
		}

		if (nr.portCount() > 0)
			for (Iterator it = nr.ports(); it.hasNext();)
				if (matchesPort(n, (Port) it.next()))
					return true;

		for (int i = 0, in = nr.labelCount(); i < in; i++)
			if (matchesNodeLabel(n, nr.getLabel(i)))
				return true;

		return false;
	}

	boolean applyColumnTree(Node2 n, GroupNode node) {
		boolean applied = false;
		// Children are handled from last to first before the node itself, and the result tells
		// whether anything in the subtree was released.
		for (int i = node.getChildCount() - 1; i >= 0; i--)
			applied |= applyColumnTree(n, node.getChild(i));
		if (matchesColumn(n, node)) {
			releaseColumn(n, node);
			applied = true;
		}

		return applied;
	}

	boolean applyRowTree(Node2 n, GroupItem item) {
		boolean applied = false;
		for (int i = item.getSubItemCount() - 1; i >= 0; i--)
			applied |= applyRowTree(n, item.getSubItem(i));
		if (matchesRow(n, item)) {
			releaseRow(n, item);
			applied = true;
		}

		return applied;
	}

	/**
	 * A matching edge is removed from the graph outright.
	 */
	protected void removeEdge(Graph2D g, Edge e) {
		g.removeEdge(e);
	}

	protected void removeEdgeLabel(EdgePath er, EdgeLabel ed, int index) {
		er.removeLabel(ed);
	}

	protected void removeBend(EdgePath er, ControlPoint pe) {
		er.removeBend(pe);
	}

	protected void removeNode(Graph2D g, Node2 n) {
		g.removeNode(n);
	}

	protected void removeNodeLabel(NodeRealizer nr, NodeLabel nl, int index) {
		nr.removeLabel(nl);
	}

	protected void removePort(NodeRealizer nr, Port p, int index) {
		// Unlike the other hooks, this one removes the port by its index rather than by the
		// object, so the caller must pass the port's current index.
		nr.removePort(index);
	}

	protected void releaseColumn(Node2 n, GroupNode node) {
		node.release();
	}

	protected void releaseRow(Node2 n, GroupItem item) {
		item.release();
	}

}
