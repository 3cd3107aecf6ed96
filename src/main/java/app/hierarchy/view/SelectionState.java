/*
 * The manager of nested graphs (groups and folder nodes) that a Graph2D can carry.
 */
package app.hierarchy.view;

import app.graph.Node2;
import java.util.HashMap;
import java.util.Map;

public class SelectionState {
  private final Map parents = new HashMap();

  /**
   * The group or folder node that holds the node, or null for a top-level node.
   */
  public Node2 getParentNode(Node2 node) {
    return (Node2) parents.get(node);
  }

  /**
   * Puts the node under the parent; null makes it a top-level node.
   */
  public void setParentNode(Node2 node, Node2 parent) {
    if (parent == null) {
      parents.remove(node);
    } else {
      parents.put(node, parent);
    }
  }
}
