/*
 * Writes one GraphML data key: its <key> definition (the "for" scope plus the attributes from
 * describeTypes, and a default when one is assigned), then for each item in its key scopes the
 * value from getValue inside a <data> element, unless that value is null. Without a scope set, a
 * handler serves the graph, its nodes and its edges.
 */
package b.e.b.a;

import b.e.b.KeyScope;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

public abstract class OutputHandler {
  private Set<KeyScope> scopes = EnumSet.of(KeyScope.GRAPH, KeyScope.NODE, KeyScope.EDGE);
  Object defaultValue;
  boolean defaultValueAssigned;

  /**
   * A new mutable collection of XmlAttributes for the <key> element; subclasses add to it.
   */
  public Collection describeTypes() {
    return new ArrayList();
  }

  public KeyType getCategory() {
    return KeyType.COMPLEX;
  }

  public void setScope(KeyScope scope) {
    scopes = EnumSet.of(scope);
  }

  void setScopes(Set<KeyScope> keyScopes) {
    scopes = EnumSet.copyOf(keyScopes);
  }

  boolean serves(KeyScope kind) {
    return scopes.contains(kind);
  }

  /**
   * The key's "for" value: the one scope's name, or "all" for several.
   */
  String getForName() {
    return scopes.size() == 1 ? scopes.iterator().next().getXmlName() : "all";
  }

  public void setDefaultValue(Object value) {
    defaultValue = value;
  }

  public void setDefaultValueAssigned(boolean assigned) {
    defaultValueAssigned = assigned;
  }

  /**
   * Called once per write, after all handlers are registered and before the keys are written.
   */
  public void prepare(WriteContext ctx) {
  }

  protected abstract Object getValue(WriteContext ctx, Object item) throws WriteException;

  protected abstract void writeValue(WriteContext ctx, Object value) throws WriteException;
}
