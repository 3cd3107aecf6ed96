/*
 * A source and a target node together with named values.
 */
package app.hierarchy.view;

import app.graph.Node2;

public interface NodePairSource {
  Node2 getSourceNode();

  Node2 getTargetNode();

  Object lookup(String key);

  Object get(String key);

  Object put(String key, Object value);
}
