/*
 * One extra attribute of a <key> definition, as an output handler describes its type.
 */
package b.e.b.a;

public class XmlAttribute {
  private final String name;
  private final String namespaceUri;
  private final String value;

  public XmlAttribute(String name, String namespaceUri, String value) {
    this.name = name;
    this.namespaceUri = namespaceUri;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getNamespaceUri() {
    return namespaceUri;
  }

  public String getValue() {
    return value;
  }
}
