/*
 * Walks the points of a Polyline: current is the point the cursor stands on, hasNext tells
 * whether it stands on one, advance moves to the next.
 */
package b.geom;

import app.geom.Point;

public class PathCursor {
  private final Polyline line;
  private int index;

  PathCursor(Polyline line) {
    this.line = line;
  }

  public boolean hasNext() {
    return index < line.pointCount();
  }

  public Point current() {
    return line.point(index);
  }

  public void advance() {
    index++;
  }
}
