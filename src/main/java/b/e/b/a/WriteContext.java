/*
 * The context of one GraphML write: the graph, the XML writer, objects registered by class,
 * properties, the items whose elements are open (outermost first), and serialization of any item
 * through the registered serializers.
 */
package b.e.b.a;

import app.graph.BaseGraph;
import java.util.Collection;

public interface WriteContext {
  BaseGraph getGraph();

  XmlWriter getWriter();

  Object lookup(Class type);

  Object getProperty(String key);

  Collection getContainers();

  void serialize(Object item) throws WriteException;
}
