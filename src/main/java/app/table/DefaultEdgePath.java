/*
 * The default edge path of a Graph2D: a PolyLineEdgePath, drawn as straight lines from the source
 * through the bends to the target.
 */
package app.table;

public class DefaultEdgePath extends PolyLineEdgePath {
  public DefaultEdgePath() {
  }

  public DefaultEdgePath(EdgePath original) {
    super(original);
  }

  public EdgePath createCopy(EdgePath original) {
    return new DefaultEdgePath(original);
  }
}
