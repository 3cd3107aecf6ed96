/*
 * The state of one step of a RouteSolver drag: the label and its model (finder), the placement the
 * drag started from (original) and the one chosen so far, and the label box moved by the drag from
 * where it started. Snap distance (10 view pixels) and margin (half that) are in world units.
 */
package app.table;

import app.base.ItemList;
import app.geom.AnchoredBox;
import app.geom.Point;
import app.layout.EdgeLabelModel;

final class RouteContext {
  private static final double SNAP_PIXELS = 10;

  final EdgeLabelModel finder;
  final EdgeLabel label;
  final Placement original;
  final double margin;
  Placement placement;
  AnchoredBox box;
  private final AnchoredBox start;
  private final double zoom;

  RouteContext(RouteSolver solver, UpdateEvent event) {
    finder = RouteSolver.ownerOf(solver);
    label = (EdgeLabel) event.getSource();
    original = RouteSolver.originalOf(solver);
    placement = RouteSolver.resultOf(solver);
    start = RouteSolver.startOf(solver);
    zoom = event.getView() == null ? 1 : event.getView().getZoom();
    margin = getSnapDistance() / 2;
    Point a = start.getAnchor();
    box = start.moveTo(new Point(a.x + event.getX() - RouteSolver.startXOf(solver), a.y + event.getY() - RouteSolver.startYOf(solver)));
  }

  double getZoom() {
    return zoom;
  }

  double getSnapDistance() {
    return SNAP_PIXELS / zoom;
  }

  AnchoredBox currentBox() {
    return box;
  }

  /**
   * Back to the box and placement the drag started with.
   */
  void restore() {
    box = start;
    placement = original;
  }

  /**
   * The point of the first route result, else the anchor of the current box.
   */
  Point choosePoint(ItemList results) {
    return results.isEmpty() ? box.getAnchor() : ((RouteResult) results.first()).getPoint();
  }
}
