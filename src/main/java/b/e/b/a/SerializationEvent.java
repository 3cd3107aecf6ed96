/*
 * One request to serialize an item: the item, the write context it is written in, and whether a
 * serializer has handled it.
 */
package b.e.b.a;

public class SerializationEvent {
  private final Object item;
  private final WriteContext context;
  private boolean handled;

  public SerializationEvent(Object item, WriteContext context) {
    this.item = item;
    this.context = context;
  }

  public Object getItem() {
    return item;
  }

  public XmlWriter getWriter() {
    return context.getWriter();
  }

  public WriteContext getContext() {
    return context;
  }

  public void setHandled(boolean handled) {
    this.handled = handled;
  }

  public boolean isHandled() {
    return handled;
  }
}
