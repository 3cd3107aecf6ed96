/*
 * A write context with properties of its own on top of a parent context. Everything else comes
 * from the parent, and items serialized through it see this context, so nested serializers read
 * its properties while the parent stays untouched.
 */
package b.e.b.a;

import app.graph.BaseGraph;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ChildWriteContext implements WriteContext {
  private final WriteContext parent;
  private final Map<String, Object> properties = new HashMap<>();

  public ChildWriteContext(WriteContext parent) {
    this.parent = parent;
  }

  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }

  public Object getProperty(String key) {
    return properties.containsKey(key) ? properties.get(key) : parent.getProperty(key);
  }

  public BaseGraph getGraph() {
    return parent.getGraph();
  }

  public XmlWriter getWriter() {
    return parent.getWriter();
  }

  public Object lookup(Class type) {
    return parent.lookup(type);
  }

  public Collection getContainers() {
    return parent.getContainers();
  }

  public void serialize(Object item) throws WriteException {
    WriteContext root = parent;
    while (root instanceof ChildWriteContext) {
      root = ((ChildWriteContext) root).parent;
    }
    if (root instanceof WriteRegistry) {
      ((WriteRegistry) root).serialize(this, item);
    } else {
      parent.serialize(item);
    }
  }
}
