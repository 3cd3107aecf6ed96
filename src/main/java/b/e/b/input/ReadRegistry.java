/*
 * The configuration and context of one GraphML read, made fresh for each call: properties,
 * element handlers for the <key> definitions, per-read value handlers, the deserializers of the
 * GraphMLBase, objects looked up by class, a notifier, and the item whose data is being read.
 * deserialize offers a node to the value handlers, then to the deserializers, in the order they
 * were added, until one sets a result.
 */
package b.e.b.input;

import app.graph.BaseGraph;
import b.e.b.Notifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Node;

public class ReadRegistry implements ReadContext {
  private final BaseGraph graph;
  private final List<ValueDeserializer> deserializers;
  private final Map<Object, Object> properties = new HashMap<>();
  private final Map<Class, Object> lookup = new HashMap<>();
  private final List<ElementHandler> elementHandlers = new ArrayList<>();
  private final List<ValueDeserializer> valueHandlers = new ArrayList<>();
  private final Notifier notifier = new Notifier();
  private Object currentOwner;

  public ReadRegistry(BaseGraph graph, List<ValueDeserializer> deserializers) {
    this.graph = graph;
    this.deserializers = deserializers;
  }

  public void setProperty(Object key, Object value) {
    properties.put(key, value);
  }

  public Object getProperty(Object key) {
    return properties.get(key);
  }

  public void addElementHandler(ElementHandler handler) {
    elementHandlers.add(handler);
  }

  public List<ElementHandler> getElementHandlers() {
    return Collections.unmodifiableList(elementHandlers);
  }

  public void addValueHandler(ValueDeserializer handler) {
    valueHandlers.add(handler);
  }

  public void register(Class type, Object value) {
    lookup.put(type, value);
  }

  public Object lookup(Class type) {
    return lookup.get(type);
  }

  public Notifier getNotifier() {
    return notifier;
  }

  public BaseGraph getGraph() {
    return graph;
  }

  public Object getCurrentOwner() {
    return currentOwner;
  }

  public void setCurrentOwner(Object owner) {
    currentOwner = owner;
  }

  public Object deserialize(Node node) throws DeserializationException {
    if (node == null) {
      return null;
    }
    ParseEvent event = new ParseEvent(node, this);
    for (ValueDeserializer d : valueHandlers) {
      d.parse(event);
      if (event.isHandled()) {
        return event.getResult();
      }
    }
    for (ValueDeserializer d : deserializers) {
      d.parse(event);
      if (event.isHandled()) {
        return event.getResult();
      }
    }
    return null;
  }
}
