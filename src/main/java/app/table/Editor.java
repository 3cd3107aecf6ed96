/*
 * Edits a local copy of a root graph. Data maps under the four mapping keys link the items of the
 * root graph and of the local graphs both ways; they are created in a graph on first use. The
 * editor's rows are the nodes whose local graphs it has been told of through editor events, in
 * that order; the value of a root edge at a row is its copy in that row's local graph.
 */
package app.table;

import app.base.DataMap;
import app.graph.BaseGraph;
import app.graph.Edge;
import app.graph.Node2;
import java.util.LinkedHashMap;
import java.util.Map;

class Editor {
  private static final Object ROOT_TO_LOCAL_NODE = "Editor.rootToLocalNode";
  private static final Object LOCAL_TO_ROOT_NODE = "Editor.localToRootNode";
  private static final Object ROOT_TO_LOCAL_EDGE = "Editor.rootToLocalEdge";
  private static final Object LOCAL_TO_ROOT_EDGE = "Editor.localToRootEdge";

  private final BaseGraph root;
  private final Map rows = new LinkedHashMap();

  Editor(BaseGraph root) {
    this.root = root;
  }

  static BaseGraph getRoot(Editor editor) {
    return editor.root;
  }

  /**
   * The data map of the graph under the key, created (as a node or an edge map after the key) when
   * the graph has none yet.
   */
  static DataMap getMap(Editor editor, BaseGraph graph, Object key) {
    DataMap map = graph.getDataProvider(key);
    if (map == null) {
      map = key == ROOT_TO_LOCAL_NODE || key == LOCAL_TO_ROOT_NODE ? (DataMap) graph.createNodeMap() : graph.createEdgeMap();
      graph.addDataProvider(key, map);
    }
    return map;
  }

  static Object rootToLocalNodeKey() {
    return ROOT_TO_LOCAL_NODE;
  }

  static Object localToRootNodeKey() {
    return LOCAL_TO_ROOT_NODE;
  }

  static Object rootToLocalEdgeKey() {
    return ROOT_TO_LOCAL_EDGE;
  }

  static Object localToRootEdgeKey() {
    return LOCAL_TO_ROOT_EDGE;
  }

  /**
   * Takes the event's graph as the local graph of the event's node.
   */
  static void onEditorEvent(Editor editor, EditorEvent event) {
    editor.rows.put(event.getNode(), event.getGraph());
  }

  static Iterable rowsOf(Editor editor) {
    return editor.rows.keySet();
  }

  /**
   * The key of the maps that lead from root edges to their local copies.
   */
  static Object contextOf(Editor editor) {
    return ROOT_TO_LOCAL_EDGE;
  }

  /**
   * The value of the row's local graph under the key for the edge, or null when the row has no
   * local graph or the graph has no such map.
   */
  static Object valueAt(Editor editor, Object key, Edge edge, Node2 row) {
    BaseGraph local = (BaseGraph) editor.rows.get(row);
    DataMap map = local != null ? local.getDataProvider(key) : null;
    return map != null ? map.get(edge) : null;
  }

  /**
   * The graph's map from its nodes to the root nodes they stand for.
   */
  static DataMap localToRootNodeMap(Editor editor, BaseGraph graph) {
    return getMap(editor, graph, LOCAL_TO_ROOT_NODE);
  }

  /**
   * The graph's map from its edges to the root edges they stand for.
   */
  static DataMap localToRootEdgeMap(Editor editor, BaseGraph graph) {
    return getMap(editor, graph, LOCAL_TO_ROOT_EDGE);
  }
}
