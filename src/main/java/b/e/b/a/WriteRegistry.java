/*
 * The configuration and context of one GraphML write, made fresh for each call: objects looked up
 * by class, properties, writer registrars and the output handlers they add, per-write value
 * handlers, the serializers of the GraphMLBase, a notifier, and the items whose elements are open.
 * serialize offers an item to the value handlers, then to the serializers, in the order they were
 * added, until one handles it. GraphMLBase drives the write through runRegistrars, writeKeys and
 * writeData.
 */
package b.e.b.a;

import app.graph.BaseGraph;
import b.e.b.GraphMLBase;
import b.e.b.KeyScope;
import b.e.b.Notifier;
import b.e.b.Scopes;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WriteRegistry implements WriteContext, WriterRegistration {
  private final BaseGraph graph;
  private final XmlWriter writer;
  private final List<OutputSerializer> serializers;
  private final Map<Class, Object> lookup = new HashMap<>();
  private final Map<String, Object> properties = new HashMap<>();
  private final List<WriterRegistrar> registrars = new ArrayList<>();
  private final List<OutputSerializer> valueHandlers = new ArrayList<>();
  private final List<OutputHandler> handlers = new ArrayList<>();
  private final LinkedList<Object> containers = new LinkedList<>();
  private final Notifier notifier = new Notifier();

  public WriteRegistry(BaseGraph graph, XmlWriter writer, List<OutputSerializer> serializers) {
    this.graph = graph;
    this.writer = writer;
    this.serializers = serializers;
  }

  public void register(Class type, Object value) {
    lookup.put(type, value);
  }

  public Object lookup(Class type) {
    return lookup.get(type);
  }

  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }

  public Object getProperty(String key) {
    return properties.get(key);
  }

  public void addRegistrar(WriterRegistrar registrar) {
    registrars.add(registrar);
  }

  public void addValueHandler(OutputSerializer handler) {
    valueHandlers.add(handler);
  }

  public Notifier getNotifier() {
    return notifier;
  }

  public WriteContext getContext() {
    return this;
  }

  /**
   * The handler serves the key scopes of the slot; its key id is "d" and its place in the order of
   * adding.
   */
  public void addWriter(OutputHandler handler, Scopes scope) {
    handler.setScopes(scope.getKeyScopes());
    handlers.add(handler);
  }

  public BaseGraph getGraph() {
    return graph;
  }

  public XmlWriter getWriter() {
    return writer;
  }

  public Collection getContainers() {
    return Collections.unmodifiableList(containers);
  }

  public void openContainer(Object item) {
    containers.addLast(item);
  }

  public void closeContainer() {
    containers.removeLast();
  }

  public void serialize(Object item) throws WriteException {
    serialize(this, item);
  }

  void serialize(WriteContext ctx, Object item) throws WriteException {
    SerializationEvent event = new SerializationEvent(item, ctx);
    for (OutputSerializer s : valueHandlers) {
      s.serialize(event);
      if (event.isHandled()) {
        return;
      }
    }
    for (OutputSerializer s : serializers) {
      s.serialize(event);
      if (event.isHandled()) {
        return;
      }
    }
    throw new WriteException("No serializer for " + (item == null ? "null" : item.getClass().getName()));
  }

  /**
   * Lets each registrar add its handlers, then prepares every handler.
   */
  public void runRegistrars() {
    for (WriterRegistrar registrar : registrars) {
      registrar.register(this);
    }
    for (OutputHandler handler : handlers) {
      handler.prepare(this);
    }
  }

  public void writeKeys() throws WriteException {
    for (int i = 0; i < handlers.size(); i++) {
      OutputHandler handler = handlers.get(i);
      writer.writeStartElement("key", GraphMLBase.GRAPHML_NS)
          .writeAttribute("id", "d" + i)
          .writeAttribute("for", handler.getForName());
      for (Object o : handler.describeTypes()) {
        XmlAttribute a = (XmlAttribute) o;
        writer.writeAttribute(a.getName(), a.getNamespaceUri(), a.getValue());
      }
      if (handler.defaultValueAssigned && handler.defaultValue != null) {
        writer.writeStartElement("default", GraphMLBase.GRAPHML_NS);
        handler.writeValue(this, handler.defaultValue);
        writer.writeEndElement();
      }
      writer.writeEndElement();
    }
  }

  /**
   * Writes a <data> element for each handler that serves the kind of the item and gives a value
   * for it.
   */
  public void writeData(Object item, KeyScope kind) throws WriteException {
    for (int i = 0; i < handlers.size(); i++) {
      OutputHandler handler = handlers.get(i);
      if (handler.serves(kind)) {
        Object value = handler.getValue(this, item);
        if (value != null) {
          writer.writeStartElement("data", GraphMLBase.GRAPHML_NS).writeAttribute("key", "d" + i);
          handler.writeValue(this, value);
          writer.writeEndElement();
        }
      }
    }
  }
}
