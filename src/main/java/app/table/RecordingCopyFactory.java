/*
 * Wraps a CopyFactory so that every node and edge passed to copyNode and copyEdge between
 * beginUpdate and endUpdate is remembered and then forwarded to the delegate. On endUpdate the
 * recorded items are linked to their counterparts in the editor's root-to-local and local-to-root
 * data maps. The direction of those links depends on whether the source or the target graph is the
 * editor's root. Calls must come in that order, because the lists are null outside an update and
 * recording then throws NullPointerException. Without a given factory, a DefaultCopyFactory is
 * used.
 */
package app.table;

import app.core.CopyFactory;
import app.graph.BaseGraph;
import app.base.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.MutableDataMap;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeDataMap;
import app.graph.NodeList;
import java.util.Map;

/**
 * Factory that wraps another factory and records the mapping between
 * the elements copied through the delegate and their originals.
 */
final class RecordingCopyFactory implements CopyFactory {
  private final Editor editor;

  /**
   * The factory passed to the constructor, or a default one.
   */
  private final CopyFactory delegate;

  /**
   * Recording for all edges created via this factory
   * between consecutive {@link #beginUpdate(BaseGraph,BaseGraph)} and {@link #endUpdate(BaseGraph,BaseGraph,java.util.Map,java.util.Map)} calls.
   */
  private EdgeList addedEdges;

  /**
   * Recording for all nodes created via this factory
   * between consecutive {@link #beginUpdate(BaseGraph,BaseGraph)} and {@link #endUpdate(BaseGraph,BaseGraph,java.util.Map,java.util.Map)} calls.
   */
  private NodeList addedNodes;


  /**
   * Creates a new factory from the given one.
   */
  RecordingCopyFactory(Editor editor, final CopyFactory delegate) {
    this.editor = editor;
    this.delegate = delegate != null ? delegate : createDefaultDelegate();
    addedEdges = null;
    addedNodes = null;

  }

  // delegate and record
  public Node2 copyNode(BaseGraph target, Node2 original) {
    // Recorded before delegating, so the item stays in the list even if the delegate throws.
    addedNodes.add(original);
    return delegate.copyNode(target, original);
  }

  // delegate and record
  public Edge copyEdge(BaseGraph target, Node2 source, Node2 targetNode, Edge original) {
    addedEdges.add(original);
    return delegate.copyEdge(target, source, targetNode, original);

  }

  public BaseGraph getRootObject() {
    return delegate.getRootObject();
  }

  /**
   * The delegate is told first, and fresh lists discard anything left from an earlier update.
   */
  public void beginUpdate(BaseGraph source, BaseGraph target) {
    delegate.beginUpdate(source, target);
    addedEdges = new EdgeList();
    addedNodes = new NodeList();
  }

  public void endUpdate(final BaseGraph source, final BaseGraph target,
			final Map nodeMap,
			final Map edgeMap) {
    // Identity comparisons; when both graphs are the root, the sourceIsRoot branch wins.
    final boolean sourceIsRoot = source == Editor.getRoot(editor);
    final boolean targetIsRoot = target == Editor.getRoot(editor);

    // map copied nodes
    if (!addedNodes.isEmpty()) {
      final NodeDataMap rootToLocal;
      final NodeDataMap localToRoot;
      // Copy out of the root: the target graph's maps get root item s to its counterpart t, and t
      // back to s.
      if (sourceIsRoot) {
        rootToLocal = (NodeDataMap) Editor.getMap(editor, target, Editor.rootToLocalNodeKey());
        localToRoot = (NodeDataMap) Editor.getMap(editor, target, Editor.localToRootNodeKey());
        for (NodeCursor sc = addedNodes.nodes(); sc.ok(); sc.next()) {
          final Node2 s = sc.node();
          final Object t = nodeMap.get(s);
          rootToLocal.set(s, t);
          localToRoot.set(t, s);
        }
      } else if (targetIsRoot) {
        rootToLocal = (NodeDataMap) Editor.getMap(editor, source, Editor.rootToLocalNodeKey());
        localToRoot = (NodeDataMap) Editor.getMap(editor, source, Editor.localToRootNodeKey());
        for (NodeCursor sc = addedNodes.nodes(); sc.ok(); sc.next()) {
          final Node2 s = sc.node();
          final Object t = nodeMap.get(s);
          rootToLocal.set(t, s);
          localToRoot.set(s, t);
        }
      } else {
        // map via the root elements of the source nodes
        final DataMap sourceMap = Editor.getMap(editor, source, Editor.localToRootNodeKey());
        // Between two local graphs, s is first replaced by its root item from the source graph's
        // local-to-root map, so the target's counterpart is linked straight to the root item.
        rootToLocal = (NodeDataMap) Editor.getMap(editor, target, Editor.rootToLocalNodeKey());
        localToRoot = (NodeDataMap) Editor.getMap(editor, target, Editor.localToRootNodeKey());
        for (NodeCursor sc = addedNodes.nodes(); sc.ok(); sc.next()) {
          final Object s = sourceMap.get(sc.node());
          final Object t = nodeMap.get(sc.node());
          rootToLocal.set(s, t);
          localToRoot.set(t, s);
        }
      }
    }

    // map copied edges
    if (!addedEdges.isEmpty()) {
      final MutableDataMap rootToLocal;
      final MutableDataMap localToRoot;
      // Same three cases as for nodes, using the edge maps and edgeMap.
      if (sourceIsRoot) {
        rootToLocal = (MutableDataMap) Editor.getMap(editor, target, Editor.rootToLocalEdgeKey());
        localToRoot = (MutableDataMap) Editor.getMap(editor, target, Editor.localToRootEdgeKey());
        for (EdgeCursor sc = addedEdges.edges(); sc.ok(); sc.next()) {
          final Edge s = sc.edge();
          final Object t = edgeMap.get(s);
          rootToLocal.set(s, t);
          localToRoot.set(t, s);
        }
      } else if (targetIsRoot) {
        rootToLocal = (MutableDataMap) Editor.getMap(editor, source, Editor.rootToLocalEdgeKey());
        localToRoot = (MutableDataMap) Editor.getMap(editor, source, Editor.localToRootEdgeKey());
        for (EdgeCursor sc = addedEdges.edges(); sc.ok(); sc.next()) {
          final Edge s = sc.edge();
          final Object t = edgeMap.get(s);
          rootToLocal.set(t, s);
          localToRoot.set(s, t);
        }
      } else {
        // map via the root elements of the source edges
        final MutableDataMap sourceMap = (MutableDataMap) Editor.getMap(editor, source, Editor.localToRootEdgeKey());
        rootToLocal = (MutableDataMap) Editor.getMap(editor, target, Editor.rootToLocalEdgeKey());
        localToRoot = (MutableDataMap) Editor.getMap(editor, target, Editor.localToRootEdgeKey());
        for (EdgeCursor sc = addedEdges.edges(); sc.ok(); sc.next()) {
          final Object s = sourceMap.get(sc.edge());
          final Object t = edgeMap.get(sc.edge());
          rootToLocal.set(s, t);
          localToRoot.set(t, s);
        }
      }
    }
    // Cleared before the delegate's endUpdate, so a record call made before the next beginUpdate
    // throws.
    addedNodes = null;
    addedEdges = null;
    delegate.endUpdate(source, target, nodeMap, edgeMap);
  }

  CopyFactory getDelegate() {
    return delegate;
  }

  private CopyFactory createDefaultDelegate() {
    return new DefaultCopyFactory();
  }
}
