/*
 * The look of one end of an edge path: the arrow drawn there. Immutable.
 */
package app.table;

public final class PathState {
  static final PathState DEFAULT = new PathState(Arrow.NONE);

  private final Arrow arrow;

  PathState(Arrow arrow) {
    this.arrow = arrow == null ? Arrow.NONE : arrow;
  }

  Arrow getArrow() {
    return arrow;
  }
}
