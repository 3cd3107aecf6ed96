/*
 * The slots under which a writer registrar adds output handlers. Each slot stands for the key
 * scopes its handlers are written for: node graphics for nodes, realizers for nodes and edges,
 * shared resources for the document, edge graphics for edges, ports, and the graph itself.
 * GraphMLBase.isInScope tests a key definition against a slot.
 */
package b.e.b;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum Scopes {
  NODE_GRAPHICS(EnumSet.of(KeyScope.NODE)),
  REALIZER(EnumSet.of(KeyScope.NODE, KeyScope.EDGE)),
  RESOURCES(EnumSet.of(KeyScope.GRAPHML)),
  EDGE_GRAPHICS(EnumSet.of(KeyScope.EDGE)),
  PORT(EnumSet.of(KeyScope.PORT)),
  GRAPH(EnumSet.of(KeyScope.GRAPH));

  private final Set<KeyScope> keyScopes;

  Scopes(Set<KeyScope> keyScopes) {
    this.keyScopes = Collections.unmodifiableSet(keyScopes);
  }

  public Set<KeyScope> getKeyScopes() {
    return keyScopes;
  }
}
