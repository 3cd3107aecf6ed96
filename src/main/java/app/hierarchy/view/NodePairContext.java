/*
 * The context of an operation on a source and a target node, with named values.
 */
package app.hierarchy.view;

import app.graph.Node2;

public interface NodePairContext {
  Node2 getSourceNode();

  Node2 getTargetNode();

  Object lookup(String key);

  Object get(String key);

  Object put(String key, Object value);
}
