/*
 * The bend handler of a styled edge: it edits the bend list of the path. Directions: 0 puts a bend
 * before its neighbour, any other value after it. countBends is the number of bends the path keeps
 * when trimmed.
 */
package app.table;

public interface EdgePathEditor {
  void insertBend(EdgePath path, ControlPointList bends, ControlPoint bend, ControlPoint neighbour, int direction);

  ControlPoint removeBend(EdgePath path, ControlPointList bends, ControlPoint bend);

  ControlPoint addBend(EdgePath path, ControlPointList bends, double x, double y, ControlPoint neighbour, int direction);

  void moveBend(EdgePath path, ControlPointList bends, ControlPoint bend, double x, double y);

  ControlPoint createBend(EdgePath path, ControlPointList bends, double x, double y);

  int countBends(EdgePath path);
}
