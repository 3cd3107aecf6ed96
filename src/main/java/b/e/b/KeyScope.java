/*
 * The kind of GraphML element a data key belongs to. Its xml name is the key's "for" value, and
 * the GraphML core offers an output handler only the items of its key scopes. Ports are those a
 * PortProvider in the write context gives for each node.
 */
package b.e.b;

public enum KeyScope {
  GRAPHML("graphml"),
  GRAPH("graph"),
  NODE("node"),
  EDGE("edge"),
  PORT("port");

  private final String xmlName;

  KeyScope(String xmlName) {
    this.xmlName = xmlName;
  }

  public String getXmlName() {
    return xmlName;
  }
}
