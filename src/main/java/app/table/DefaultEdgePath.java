/*
 * An edge path drawn as straight lines from the source through the bends to the target.
 */
package app.table;

public class DefaultEdgePath extends EdgePath {
  public DefaultEdgePath() {
  }

  public DefaultEdgePath(EdgePath original) {
    initFrom(original);
  }

  public EdgePath createCopy(EdgePath original) {
    return new DefaultEdgePath(original);
  }
}
