/*
 * The manager of nested graphs that a Graph2D carries (Graph2D.getHierarchyManager): it knows the group
 * nodes, whose children lie in the same graph, and the folder nodes, whose content is an inner
 * graph of their own. The parent relation is kept as a tree graph with one tree node per node of
 * the hierarchy and an edge from each parent to each child; nodeMap leads from tree nodes back to
 * the nodes. The top-level nodes of an inner graph have its folder node as parent, those of the
 * root graph none. Every graph of the hierarchy reports to a GraphEventHandler, so the tree
 * follows created and removed nodes; listeners hear of moved and removed nodes, of new groups
 * and folders, and of every refresh.
 */
package app.hierarchy.view;

import app.graph.BaseGraph;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.table.EdgePath;
import app.table.Graph2D;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class HierarchyManager {
  /**
   * A switch read by the hierarchy classes; it stays 0.
   */
  public static int flowGuard;

  private final Graph2D root;
  private final BaseGraph tree = new BaseGraph();
  private final Map treeNodes = new IdentityHashMap();
  private final Map nodeMap = new IdentityHashMap();
  private final Set groups = Collections.newSetFromMap(new IdentityHashMap());
  private final Map innerGraphs = new IdentityHashMap();
  private final Map folderOf = new IdentityHashMap();
  private final List listeners = new ArrayList();
  private final GraphEventHandler handler = new GraphEventHandler(this);
  private int busy;

  /**
   * Makes a hierarchy with the given root graph; its nodes start at the top level.
   */
  public HierarchyManager(Graph2D root) {
    this.root = root;
    attach(root);
  }

  /**
   * The hierarchy a graph belongs to, or null.
   */
  public static HierarchyManager forGraph(BaseGraph graph) {
    return graph instanceof Graph2D ? ((Graph2D) graph).getHierarchyManager() : null;
  }

  /**
   * Brings the tree in line with the graphs: drops the nodes that left their graph (their
   * children move up to their parent) and adds new nodes at the top level of their graph; then
   * tells the listeners that the hierarchy of the root graph changed.
   */
  static void refresh(HierarchyManager state) {
    if (state.busy > 0) {
      return;
    }
    for (Iterator it = new ArrayList(state.treeNodes.keySet()).iterator(); it.hasNext();) {
      Node2 n = (Node2) it.next();
      if (state.treeNodes.containsKey(n) && !state.isAttached(n.getGraph())) {
        state.drop(n);
      }
    }
    List graphs = new ArrayList(state.folderOf.keySet());
    graphs.add(state.root);
    for (Iterator it = graphs.iterator(); it.hasNext();) {
      BaseGraph g = (BaseGraph) it.next();
      for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
        if (!state.treeNodes.containsKey(nc.node())) {
          state.addTreeNode(nc.node(), (Node2) state.folderOf.get(g));
        }
      }
    }
    state.fire(new HierarchyEvent(state, HierarchyEvent.CHANGED, state.root, null));
  }

  /**
   * Tree node to node.
   */
  static Map nodeMap(HierarchyManager state) {
    return state.nodeMap;
  }

  public Graph2D getGraph() {
    return root;
  }

  public void addHierarchyListener(HierarchyListener l) {
    listeners.add(l);
  }

  public void removeHierarchyListener(HierarchyListener l) {
    listeners.remove(l);
  }

  /**
   * A new node of the graph that holds children in the same graph.
   */
  public Node2 createGroupNode(BaseGraph graph) {
    Node2 n = graph.createNode();
    groups.add(n);
    fire(new HierarchyEvent(this, HierarchyEvent.CHANGED, n, null));
    return n;
  }

  /**
   * A new node of the graph with an empty inner graph of its own.
   */
  public Node2 createFolderNode(BaseGraph graph) {
    Node2 n = graph.createNode();
    Graph2D inner = (Graph2D) graph.createEmpty();
    innerGraphs.put(n, inner);
    folderOf.put(inner, n);
    attach(inner);
    fire(new HierarchyEvent(this, HierarchyEvent.CHANGED, n, inner));
    return n;
  }

  public boolean isGroupNode(Node2 node) {
    return groups.contains(node);
  }

  public boolean isFolderNode(Node2 node) {
    return innerGraphs.containsKey(node);
  }

  /**
   * Neither a group nor a folder node.
   */
  public boolean isNormalNode(Node2 node) {
    return !isGroupNode(node) && !isFolderNode(node);
  }

  /**
   * The inner graph of a folder node, or null.
   */
  public Graph2D getInnerGraph(Node2 node) {
    return (Graph2D) innerGraphs.get(node);
  }

  /**
   * The group or folder node that holds the node, or null for a top-level node of the root graph.
   */
  public Node2 getParentNode(Node2 node) {
    Node2 t = (Node2) treeNodes.get(node);
    if (t == null) {
      return null;
    }
    EdgeCursor ec = t.inEdges();
    return ec.ok() ? (Node2) nodeMap.get(ec.edge().source()) : null;
  }

  /**
   * The children of a group node, or the top-level nodes of the inner graph of a folder node.
   */
  public NodeCursor children(Node2 node) {
    Node2 t = (Node2) treeNodes.get(node);
    return t == null ? new NodeList().nodes() : new NodeIterator(this, t);
  }

  /**
   * The number of ancestors of the node; 0 at the top level of the root graph.
   */
  public int getDepth(Node2 node) {
    int depth = 0;
    for (Node2 p = getParentNode(node); p != null; p = getParentNode(p)) {
      depth++;
    }
    return depth;
  }

  /**
   * The folder nodes of the graph, and with recursive those of their inner graphs too.
   */
  public NodeList getFolderNodes(BaseGraph graph, boolean recursive) {
    NodeList list = new NodeList();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      Node2 n = nc.node();
      if (isFolderNode(n)) {
        list.add(n);
        if (recursive) {
          list.addAll(getFolderNodes(getInnerGraph(n), true));
        }
      }
    }
    return list;
  }

  /**
   * Moves the nodes under the parent, or to the top level of the root graph when it is null. A
   * node goes into the graph of its new place: the inner graph of a folder parent, else the
   * parent's graph. A node moved to another graph is made again there with its realizer and its
   * group descendants. Its edges, and the inter-edges that stand for an edge at it, are made again
   * between their real ends in the innermost graph that holds both (see connect), so moving nodes
   * into a folder and out again keeps every edge and its ends. A node is not moved under itself
   * or one of its descendants.
   */
  public void collect(NodeList nodes, Node2 parent) {
    for (Iterator it = new ArrayList(nodes).iterator(); it.hasNext();) {
      Node2 n = (Node2) it.next();
      boolean cycle = false;
      for (Node2 p = parent; p != null; p = getParentNode(p)) {
        cycle |= p == n;
      }
      if (cycle || !treeNodes.containsKey(n)) {
        continue;
      }
      BaseGraph target = parent == null ? root : isFolderNode(parent) ? getInnerGraph(parent) : parent.getGraph();
      if (n.getGraph() != target) {
        n = moveToGraph(n, (Graph2D) target);
      }
      Node2 t = (Node2) treeNodes.get(n);
      while (t.inEdges().ok()) {
        tree.removeEdge(t.inEdges().edge());
      }
      if (parent != null) {
        tree.createEdge((Node2) treeNodes.get(parent), t);
      }
      fire(new HierarchyEvent(this, HierarchyEvent.MOVED, n, parent));
    }
  }

  private Node2 moveToGraph(Node2 n, Graph2D target) {
    Graph2D source = (Graph2D) n.getGraph();
    List moved = new ArrayList();
    addSubtree(n, source, moved);
    Map copies = new IdentityHashMap();
    busy++;
    try {
      for (int i = 0; i < moved.size(); i++) {
        Node2 m = (Node2) moved.get(i);
        Node2 c = target.createNode(source.getNodeRealizer(m));
        copies.put(m, c);
        Node2 t = (Node2) treeNodes.remove(m);
        treeNodes.put(c, t);
        nodeMap.put(t, c);
        if (groups.remove(m)) {
          groups.add(c);
        }
        Object inner = innerGraphs.remove(m);
        if (inner != null) {
          innerGraphs.put(c, inner);
          folderOf.put(inner, c);
        }
      }
      Set edges = new LinkedHashSet();
      for (int i = 0; i < moved.size(); i++) {
        Node2 m = (Node2) moved.get(i);
        for (EdgeCursor ec = m.outEdges(); ec.ok(); ec.next()) {
          edges.add(ec.edge());
        }
        for (EdgeCursor ec = m.inEdges(); ec.ok(); ec.next()) {
          edges.add(ec.edge());
        }
      }
      for (Iterator it = interEdges.keySet().iterator(); it.hasNext();) {
        Edge e = (Edge) it.next();
        if (e.getGraph() != null && (copies.containsKey(getRealSource(e)) || copies.containsKey(getRealTarget(e)))) {
          edges.add(e);
        }
      }
      List ends = new ArrayList();
      for (Iterator it = edges.iterator(); it.hasNext();) {
        Edge e = (Edge) it.next();
        Node2 s = getRealSource(e);
        Node2 t = getRealTarget(e);
        ends.add(new Object[] {((Graph2D) e.getGraph()).getEdgeRealizer(e), copies.getOrDefault(s, s), copies.getOrDefault(t, t),
            interEdges.remove(e)});
        e.getGraph().removeEdge(e);
      }
      for (int i = 0; i < moved.size(); i++) {
        source.removeNode((Node2) moved.get(i));
      }
      for (int i = 0; i < ends.size(); i++) {
        Object[] end = (Object[]) ends.get(i);
        connect((EdgePath) end[0], (Node2) end[1], (Node2) end[2], (InterEdgeData) end[3]);
      }
    } finally {
      busy--;
    }
    return (Node2) copies.get(n);
  }

  /**
   * Makes an edge between the real ends in the innermost graph that holds both, drawn between the
   * nodes that stand for them there; one drawn between other nodes is marked as an inter-edge,
   * keeping the data of the inter-edge it was made from, if any.
   */
  private void connect(EdgePath realizer, Node2 realSource, Node2 realTarget, InterEdgeData data) {
    for (Node2 n = realSource; n != null; n = (Node2) folderOf.get(n.getGraph())) {
      Graph2D graph = (Graph2D) n.getGraph();
      Node2 t = standIn(realTarget, graph);
      if (t != null) {
        Edge e = graph.createEdge(n, t, realizer);
        if (n != realSource || t != realTarget) {
          if (data == null) {
            markInterEdge(e, realSource, realTarget);
          } else {
            interEdges.put(e, data);
            setRealEnds(e, realSource, realTarget);
          }
        }
        return;
      }
    }
  }

  /**
   * The node of the graph that is the node or the folder node that holds it, or null.
   */
  private Node2 standIn(Node2 node, BaseGraph graph) {
    while (node != null && node.getGraph() != graph) {
      node = (Node2) folderOf.get(node.getGraph());
    }
    return node;
  }

  private void addSubtree(Node2 n, BaseGraph graph, List into) {
    into.add(n);
    for (NodeCursor nc = children(n); nc.ok(); nc.next()) {
      if (nc.node().getGraph() == graph) {
        addSubtree(nc.node(), graph, into);
      }
    }
  }

  private boolean isAttached(BaseGraph graph) {
    return graph != null && (graph == root || folderOf.containsKey(graph));
  }

  private void attach(Graph2D graph) {
    graph.setHierarchyManager(this);
    graph.addGraphListener(handler);
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      addTreeNode(nc.node(), (Node2) folderOf.get(graph));
    }
  }

  private void addTreeNode(Node2 node, Node2 parent) {
    Node2 t = tree.createNode();
    treeNodes.put(node, t);
    nodeMap.put(t, node);
    if (parent != null) {
      tree.createEdge((Node2) treeNodes.get(parent), t);
    }
  }

  /**
   * Forgets the node; a folder takes its inner graph with it, and the children of a group move
   * up to its parent.
   */
  private void drop(Node2 node) {
    groups.remove(node);
    Graph2D inner = (Graph2D) innerGraphs.remove(node);
    if (inner != null) {
      folderOf.remove(inner);
      inner.removeGraphListener(handler);
      inner.setHierarchyManager(null);
      for (NodeCursor nc = inner.nodes(); nc.ok(); nc.next()) {
        if (treeNodes.containsKey(nc.node())) {
          drop(nc.node());
        }
      }
    }
    Node2 t = (Node2) treeNodes.remove(node);
    nodeMap.remove(t);
    EdgeCursor up = t.inEdges();
    Node2 parent = up.ok() ? up.edge().source() : null;
    while (t.firstOutEdge() != null) {
      Edge e = t.firstOutEdge();
      Node2 child = e.target();
      tree.removeEdge(e);
      if (parent != null) {
        tree.createEdge(parent, child);
      }
    }
    tree.removeNode(t);
    fire(new HierarchyEvent(this, HierarchyEvent.REMOVED, node, null));
  }

  private void fire(HierarchyEvent event) {
    for (Object l : listeners.toArray()) {
      ((HierarchyListener) l).onStateChanged(event);
    }
  }

  /**
   * Turns the group node into a normal node; its children move up to its parent.
   */
  public void releaseGroup(Node2 node) {
    if (groups.remove(node)) {
      collect(new NodeList(children(node)), getParentNode(node));
      fire(new HierarchyEvent(this, HierarchyEvent.CHANGED, node, null));
    }
  }

  /**
   * The top-level nodes of the graph: those whose parent is none or lies in another graph.
   */
  public NodeList rootsOf(BaseGraph graph) {
    NodeList roots = new NodeList();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      Node2 parent = getParentNode(nc.node());
      if (parent == null || parent.getGraph() != graph) {
        roots.add(nc.node());
      }
    }
    return roots;
  }

  /**
   * Hands each root and then, depth first, its descendants in the root's graph to the visitor, a
   * parent before its children.
   */
  public void forEachIn(NodeList roots, Consumer visitor) {
    for (NodeCursor nc = roots.nodes(); nc.ok(); nc.next()) {
      Node2 n = nc.node();
      visitor.accept(n);
      NodeList inner = new NodeList();
      for (NodeCursor cc = children(n); cc.ok(); cc.next()) {
        if (cc.node().getGraph() == n.getGraph()) {
          inner.add(cc.node());
        }
      }
      forEachIn(inner, visitor);
    }
  }

  /**
   * Whether the hierarchy of the graph cannot be edited here: the graph is not part of it.
   */
  public boolean isReadOnly(BaseGraph graph) {
    return !isAttached(graph);
  }

  /**
   * Groups the nodes of the graph: a new group node, placed under the nearest common ancestor of
   * the nodes and sized to their bounds, takes them as children.
   */
  public void editNodes(Graph2D graph, NodeList nodes) {
    List common = null;
    Rectangle2D box = new Rectangle2D.Double(0, 0, -1, -1);
    for (NodeCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
      List path = new ArrayList();
      for (Node2 p = getParentNode(nc.node()); p != null; p = getParentNode(p)) {
        path.add(0, p);
      }
      if (common == null) {
        common = path;
      }
      int k = 0;
      while (k < common.size() && k < path.size() && common.get(k) == path.get(k)) {
        k++;
      }
      common = common.subList(0, k);
      graph.getNodeRealizer(nc.node()).addBoundsTo(box);
    }
    Node2 group = createGroupNode(graph);
    if (box.getWidth() >= 0) {
      graph.getNodeRealizer(group).setFrame(box.getX(), box.getY(), box.getWidth(), box.getHeight());
    }
    Node2 parent = common == null || common.isEmpty() ? null : (Node2) common.get(common.size() - 1);
    collect(new NodeList(group), parent);
    collect(nodes, group);
  }

  /**
   * Makes a node of the hierarchy a group node, as GraphML reading needs for a node that turns
   * out to hold a nested graph.
   */
  public void setGroupNode(Node2 node) {
    if (groups.add(node)) {
      fire(new HierarchyEvent(this, HierarchyEvent.CHANGED, node, null));
    }
  }

  // Selection and inter-edges (edge splitting, port layout)

  private final Map interEdges = new IdentityHashMap();

  /**
   * Whether the node is selected in its graph.
   */
  public boolean isSelected(Node2 node) {
    return node.getGraph() instanceof Graph2D && ((Graph2D) node.getGraph()).isNodeSelected(node);
  }

  /**
   * Records the edge as an inter-edge: it is drawn between its own end nodes but stands for an
   * edge between the real ends (nodes that may lie inside folders).
   */
  public void markInterEdge(Edge edge, Node2 realSource, Node2 realTarget) {
    interEdges.put(edge, new InterEdgeData(realSource, realTarget));
  }

  public boolean isInterEdge(Edge edge) {
    return interEdges.containsKey(edge);
  }

  /**
   * The real source of an inter-edge; the source of any other edge.
   */
  public Node2 getRealSource(Edge edge) {
    InterEdgeData d = getInterEdgeData(edge);
    return d == null ? edge.source() : d.realSource;
  }

  public Node2 getRealTarget(Edge edge) {
    InterEdgeData d = getInterEdgeData(edge);
    return d == null ? edge.target() : d.realTarget;
  }

  /**
   * Gives an inter-edge other real ends; the user data stay.
   */
  public void setRealEnds(Edge edge, Node2 realSource, Node2 realTarget) {
    InterEdgeData d = getInterEdgeData(edge);
    d.realSource = realSource;
    d.realTarget = realTarget;
  }

  /**
   * The data of an inter-edge, null for other edges.
   */
  public InterEdgeData getInterEdgeData(Edge edge) {
    return (InterEdgeData) interEdges.get(edge);
  }

  /**
   * The real ends of an inter-edge and user data under keys.
   */
  public static final class InterEdgeData {
    private Node2 realSource;
    private Node2 realTarget;
    private final Map userData = new java.util.HashMap();

    InterEdgeData(Node2 realSource, Node2 realTarget) {
      this.realSource = realSource;
      this.realTarget = realTarget;
    }

    public Object getUserData(Object key) {
      return userData.get(key);
    }

    public void putUserData(Object key, Object value) {
      userData.put(key, value);
    }

    public void removeUserData(Object key) {
      userData.remove(key);
    }
  }
}
