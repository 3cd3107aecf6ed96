/*
 * One request to deserialize an XML node: the node, the read context, and the result a value
 * deserializer sets (setting one, null included, handles the request).
 */
package b.e.b.input;

import org.w3c.dom.Node;

public class ParseEvent {
  private final Node xmlNode;
  private final ReadContext context;
  private Object result;
  private boolean handled;

  public ParseEvent(Node xmlNode, ReadContext context) {
    this.xmlNode = xmlNode;
    this.context = context;
  }

  public Node getXmlNode() {
    return xmlNode;
  }

  public ReadContext getContext() {
    return context;
  }

  public void setResult(Object result) {
    this.result = result;
    handled = true;
  }

  public Object getResult() {
    return result;
  }

  public boolean isHandled() {
    return handled;
  }
}
