/*
 * Writes namespaced XML into a DOM document, one call per start tag, attribute, end tag, comment
 * or text, each returning the writer for chaining. The namespace of the root element becomes the
 * default namespace; every other namespace gets a prefix (ns1, ns2, ...) declared on the root when
 * the document is written out. Null attribute values are left out, and an attribute in the
 * default namespace is written without one.
 */
package b.e.b.a;

import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlWriter {
  private final Document document;
  private Node current;
  private final Map<String, String> prefixes = new LinkedHashMap<>();
  private int prefixCount;

  public XmlWriter() {
    try {
      document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
    document.setXmlStandalone(true);
    current = document;
  }

  public XmlWriter writeStartElement(String localName, String namespaceUri) {
    Element element;
    if (current == document && namespaceUri != null) {
      prefixes.put(namespaceUri, "");
      element = document.createElementNS(namespaceUri, localName);
      element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns", namespaceUri);
    } else if (namespaceUri == null) {
      element = document.createElementNS(null, localName);
      if (prefixes.containsValue("")) {
        element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns", "");
      }
    } else {
      element = document.createElementNS(namespaceUri, qualified(namespaceUri, localName));
    }
    current.appendChild(element);
    current = element;
    return this;
  }

  public XmlWriter writeAttribute(String name, String value) {
    if (value != null) {
      ((Element) current).setAttributeNS(null, name, value);
    }
    return this;
  }

  public XmlWriter writeAttribute(String localName, String namespaceUri, String value) {
    if (namespaceUri == null || "".equals(prefixes.get(namespaceUri))) {
      return writeAttribute(localName, value);
    }
    if (value != null) {
      ((Element) current).setAttributeNS(namespaceUri, qualified(namespaceUri, localName), value);
    }
    return this;
  }

  public XmlWriter writeAttribute(String name, double value) {
    return writeAttribute(name, String.valueOf(value));
  }

  public XmlWriter writeAttribute(String name, int value) {
    return writeAttribute(name, String.valueOf(value));
  }

  public XmlWriter writeAttribute(String name, boolean value) {
    return writeAttribute(name, String.valueOf(value));
  }

  public XmlWriter writeEndElement() {
    current = current.getParentNode();
    return this;
  }

  public XmlWriter writeComment(String text) {
    current.appendChild(document.createComment(text));
    return this;
  }

  public XmlWriter writeText(String text) {
    current.appendChild(document.createTextNode(text));
    return this;
  }

  /**
   * Writes the document as UTF-8, with the prefixed namespaces declared on its root element.
   */
  public void writeTo(OutputStream out) throws WriteException {
    Element root = document.getDocumentElement();
    for (Map.Entry<String, String> e : prefixes.entrySet()) {
      if (!e.getValue().isEmpty()) {
        root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + e.getValue(), e.getKey());
      }
    }
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      transformer.transform(new DOMSource(document), new StreamResult(out));
    } catch (TransformerException e) {
      throw new WriteException("Cannot write the XML document", e);
    }
  }

  private String qualified(String namespaceUri, String localName) {
    String prefix = prefixes.get(namespaceUri);
    if (prefix == null) {
      prefix = "ns" + ++prefixCount;
      prefixes.put(namespaceUri, prefix);
    }
    return prefix.isEmpty() ? localName : prefix + ":" + localName;
  }
}
