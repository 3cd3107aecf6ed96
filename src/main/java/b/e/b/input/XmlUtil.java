/*
 * DOM helpers: the first child element with a given name, or the first child element at all;
 * null when there is none.
 */
package b.e.b.input;

import java.util.Objects;
import org.w3c.dom.Node;

public final class XmlUtil {
  private XmlUtil() {
  }

  public static Node getChildElement(Node parent, String localName, String namespaceUri) {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())
          && Objects.equals(namespaceUri, n.getNamespaceURI())) {
        return n;
      }
    }
    return null;
  }

  public static Node getFirstElementChild(Node parent) {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.ELEMENT_NODE) {
        return n;
      }
    }
    return null;
  }
}
