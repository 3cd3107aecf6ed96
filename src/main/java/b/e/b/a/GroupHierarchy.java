/*
 * The group hierarchy of the graph being written, found in the write context under this
 * interface. The GraphML core writes the children of a node in a <graph> nested in that node's
 * element (an empty one for a group without children); getChildren(null) gives the top-level nodes.
 */
package b.e.b.a;

import app.graph.Node2;
import java.util.Collection;

public interface GroupHierarchy {
  Collection getChildren(Node2 parent);

  /**
   * Whether the node is a group, which holds its nested graph even when empty; by default a node
   * with children.
   */
  default boolean isGroup(Node2 node) {
    return !getChildren(node).isEmpty();
  }
}
