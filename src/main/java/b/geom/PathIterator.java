/*
 * Walks the segments of a Polyline: current is the segment the iterator stands on, hasNext tells
 * whether it stands on one, advance moves to the next.
 */
package b.geom;

import app.geom.LineSegment;

public class PathIterator {
  private final Polyline line;
  private int index;

  PathIterator(Polyline line) {
    this.line = line;
  }

  public boolean hasNext() {
    return index < line.pointCount() - 1;
  }

  public LineSegment current() {
    return line.segment(index);
  }

  public void advance() {
    index++;
  }
}
