/*
 * One <key> definition as offered to the element handlers, with the reader a handler chose for
 * it, if any.
 */
package b.e.b.input;

import org.w3c.dom.Element;

public class ElementContext {
  private final Element element;
  private ElementReader result;

  public ElementContext(Element element) {
    this.element = element;
  }

  public Element getElement() {
    return element;
  }

  public boolean isHandled() {
    return result != null;
  }

  public void setResult(ElementReader reader) {
    result = reader;
  }

  public ElementReader getResult() {
    return result;
  }
}
