/*
 * An edge path drawn as a polyline through its bends. With smoothed bends the path painter rounds
 * each corner (PathSmoother).
 */
package app.table;

public class PolyLineEdgePath extends EdgePath {
  private boolean smoothedBends;

  public PolyLineEdgePath() {
  }

  public PolyLineEdgePath(EdgePath original) {
    initFrom(original);
    if (original instanceof PolyLineEdgePath) {
      smoothedBends = ((PolyLineEdgePath) original).smoothedBends;
    }
  }

  public EdgePath createCopy(EdgePath original) {
    return new PolyLineEdgePath(original);
  }

  public boolean isSmoothedBends() {
    return smoothedBends;
  }

  public void setSmoothedBends(boolean smoothedBends) {
    this.smoothedBends = smoothedBends;
  }

  /**
   * With smoothed bends the path painter rounds the corners (PathSmoother).
   */
  public boolean isSmoothed() {
    return smoothedBends;
  }
}
