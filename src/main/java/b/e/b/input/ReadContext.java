/*
 * The context of one GraphML read: the graph being filled, the item whose data is being read,
 * objects registered by class, properties, and deserialization of an XML node through the
 * registered value deserializers.
 */
package b.e.b.input;

import app.graph.BaseGraph;
import org.w3c.dom.Node;

public interface ReadContext {
  BaseGraph getGraph();

  Object getCurrentOwner();

  Object lookup(Class type);

  Object getProperty(Object key);

  void setProperty(Object key, Object value);

  /**
   * The value a deserializer makes of the node, or null for a null node or when none handles it.
   */
  Object deserialize(Node node) throws DeserializationException;
}
