/*
 * A node realizer drawn as a rectangle: filled with the fill colour and outlined in the line
 * colour (see AbstractNodeRealizer).
 */
package app.table;

public class DefaultNodeRealizer extends AbstractNodeRealizer {
  public DefaultNodeRealizer() {
  }

  public DefaultNodeRealizer(NodeRealizer r) {
    super(r);
  }

  public NodeRealizer createCopy(NodeRealizer r) {
    return new DefaultNodeRealizer(r);
  }
}
