/*
 * An edge path drawn as a bezier curve through its bends; its drawing comes with the other curved
 * paths.
 */
package app.table;

public class BezierEdgePath extends EdgePath {
  public BezierEdgePath() {
  }

  public BezierEdgePath(EdgePath original) {
    initFrom(original);
  }

  public EdgePath createCopy(EdgePath original) {
    return new BezierEdgePath(original);
  }
}
