/*
 * Edits a local copy of a root graph. Data maps under the four mapping keys link the items of the
 * root graph and of the local graphs both ways; they are created in a graph on first use.
 */
package app.table;

import app.base.DataMap;
import app.graph.BaseGraph;

class Editor {
  private static final Object ROOT_TO_LOCAL_NODE = "Editor.rootToLocalNode";
  private static final Object LOCAL_TO_ROOT_NODE = "Editor.localToRootNode";
  private static final Object ROOT_TO_LOCAL_EDGE = "Editor.rootToLocalEdge";
  private static final Object LOCAL_TO_ROOT_EDGE = "Editor.localToRootEdge";

  private final BaseGraph root;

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
}
