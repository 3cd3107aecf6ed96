/*
 * A directed graph that keeps its nodes and edges in ordered lists. Nodes and edges enter the
 * graph when they are constructed. Structural changes are reported to GraphListeners as
 * GraphEvents (see there for the types), and firePreEvent/firePostEvent bracket a batch of changes.
 * Cursors from nodes() and edges() stay usable when their current element is removed. Values can
 * be attached to the graph as data providers under a key.
 */
package app.graph;

import app.base.GraphCopier;
import app.base.DataMap;
import app.base.ItemCursor;
import app.base.ItemList;
import app.core.CopyFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class BaseGraph {
  private final ItemList nodeList = new ItemList();
  private final ItemList edgeList = new ItemList();
  private final List listeners = new ArrayList();
  private final Map dataProviders = new HashMap();
  private boolean indicesValid = true;

  public BaseGraph() {
  }

  /**
   * Copies the given nodes of the prototype, and the edges between them, through the copy factory
   * that createCopyFactory gives.
   */
  protected BaseGraph(BaseGraph prototype, ItemCursor nodes) {
    NodeList list = new NodeList();
    for (nodes.toFirst(); nodes.ok(); nodes.next()) {
      list.append(nodes.current());
    }
    new GraphCopier(createCopyFactory()).copy(prototype, list.nodes(), null, this);
  }

  /**
   * The copy factory used by the copy constructor; null copies the bare structure.
   */
  protected CopyFactory createCopyFactory() {
    return null;
  }

  void register(Node2 node) {
    node.graph = this;
    node.index = nodeList.size();
    node.cell = nodeList.append(node);
  }

  void register(Edge edge) {
    edge.graph = this;
    edge.index = edgeList.size();
    edge.cell = edgeList.append(edge);
  }

  void updateIndices() {
    if (!indicesValid) {
      int i = 0;
      for (ListCell c = nodeList.firstCell(); c != null; c = c.succ()) {
        ((Node2) c.getInfo()).index = i++;
      }
      i = 0;
      for (ListCell c = edgeList.firstCell(); c != null; c = c.succ()) {
        ((Edge) c.getInfo()).index = i++;
      }
      indicesValid = true;
    }
  }

  public Node2 createNode() {
    Node2 node = new Node2(this);
    if (hasListeners()) {
      fireGraphEvent(new GraphEvent(this, (byte) 0, node));
    }
    return node;
  }

  public Edge createEdge(Node2 source, Node2 target) {
    return createEdge(source, null, target, null, 0, 0);
  }

  public Edge createEdge(Node2 source, Edge sourceRef, Node2 target, Edge targetRef, int sourceDir, int targetDir) {
    Edge edge = new Edge(this, source, sourceRef, target, targetRef, sourceDir, targetDir);
    if (hasListeners()) {
      fireGraphEvent(new GraphEvent(this, (byte) 1, edge));
    }
    return edge;
  }

  /**
   * Removes the node together with its edges.
   */
  public void removeNode(Node2 node) {
    if (node.graph != this) {
      return;
    }
    while (node.outEdges.size() > 0) {
      removeEdge((Edge) node.outEdges.first());
    }
    while (node.inEdges.size() > 0) {
      removeEdge((Edge) node.inEdges.first());
    }
    fire(2, node);
    nodeList.removeCell(node.cell);
    node.graph = null;
    indicesValid = false;
    fire(3, node);
  }

  public void removeEdge(Edge edge) {
    if (edge.graph != this) {
      return;
    }
    fire(4, edge);
    edge.disconnect();
    edgeList.removeCell(edge.cell);
    edge.graph = null;
    indicesValid = false;
    fire(5, edge);
  }

  /**
   * Moves the ends of the edge to the new nodes, placed after (0) or before (1) the reference
   * edges in their edge lists.
   */
  public void reconnectEdge(Edge edge, Node2 newSource, Edge sourceRef, int sourceDir, Node2 newTarget, Edge targetRef, int targetDir) {
    fire(8, edge);
    edge.disconnect();
    edge.connect(newSource, sourceRef, sourceDir, newTarget, targetRef, targetDir);
    fire(9, edge);
  }

  public void reconnectEdgeSimple(Edge edge, Node2 newSource, Node2 newTarget) {
    reconnectEdge(edge, newSource, null, 0, newTarget, null, 0);
  }

  public void clear() {
    while (nodeList.size() > 0) {
      removeNode((Node2) nodeList.first());
    }
  }

  public NodeCursor nodes() {
    return new ItemList.Cursor(nodeList);
  }

  public EdgeCursor edges() {
    return new ItemList.Cursor(edgeList);
  }

  /**
   * A snapshot of the nodes in their order.
   */
  public NodeList getNodeList() {
    return new NodeList(nodes());
  }

  public int nodeCount() {
    return nodeList.size();
  }

  public int edgeCount() {
    return edgeList.size();
  }

  public boolean isEmpty() {
    return nodeList.isEmpty();
  }

  public boolean contains(Node2 node) {
    return node.graph == this;
  }

  public boolean contains(Edge edge) {
    return edge.graph == this;
  }

  public Node2 firstNode() {
    return (Node2) nodeList.first();
  }

  public Node2 lastNode() {
    return (Node2) nodeList.last();
  }

  public BaseGraph createCopy() {
    return new BaseGraph(this, nodes());
  }

  public BaseGraph createEmpty() {
    return new BaseGraph();
  }

  public void addGraphListener(GraphListener listener) {
    listeners.add(listener);
  }

  public void removeGraphListener(GraphListener listener) {
    listeners.remove(listener);
  }

  public boolean hasListeners() {
    return !listeners.isEmpty();
  }

  /**
   * Sends the event to every listener registered when the dispatch starts.
   */
  public void fireGraphEvent(GraphEvent event) {
    Object[] all = listeners.toArray();
    for (int i = 0; i < all.length; i++) {
      ((GraphListener) all[i]).onGraphEvent(event);
    }
  }

  private void fire(int type, Object data) {
    if (hasListeners()) {
      fireGraphEvent(new GraphEvent(this, (byte) type, data));
    }
  }

  /**
   * Tells the listeners that a batch of changes begins; each call needs a firePostEvent.
   */
  public void firePreEvent() {
    fire(12, null);
  }

  public void firePostEvent() {
    fire(13, null);
  }

  public void addDataProvider(Object key, DataMap provider) {
    dataProviders.put(key, provider);
  }

  public DataMap getDataProvider(Object key) {
    return (DataMap) dataProviders.get(key);
  }

  public void removeDataProvider(Object key) {
    dataProviders.remove(key);
  }

  public NodeDataMap createNodeMap() {
    return new ElementMap();
  }

  public MutableDataMap createEdgeMap() {
    return new ElementMap();
  }

  public void disposeEdgeMap(MutableDataMap map) {
    ((ElementMap) map).clear();
  }

  /**
   * A value per element, looked up by identity.
   */
  private static final class ElementMap extends IdentityHashMap implements NodeDataMap {
    public void set(Object key, Object value) {
      put(key, value);
    }

    public int getInt(Object key) {
      Object value = get(key);
      return value == null ? 0 : ((Integer) value).intValue();
    }

    public void setInt(Object key, int value) {
      put(key, Integer.valueOf(value));
    }
  }
}
