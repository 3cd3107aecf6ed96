/*
 * The slots under which a writer registrar adds output handlers. Each slot stands for the key
 * scopes its handlers are written for: node graphics for nodes, realizers for nodes and edges, and
 * shared resources for the document. GraphMLBase.isInScope tests a key definition against a slot.
 */
package b.e.b;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum Scopes {
  NODE_GRAPHICS(EnumSet.of(KeyScope.NODE)),
  REALIZER(EnumSet.of(KeyScope.NODE, KeyScope.EDGE)),
  RESOURCES(EnumSet.of(KeyScope.GRAPHML));

  private final Set<KeyScope> keyScopes;

  Scopes(Set<KeyScope> keyScopes) {
    this.keyScopes = Collections.unmodifiableSet(keyScopes);
  }

  public Set<KeyScope> getKeyScopes() {
    return keyScopes;
  }
}
