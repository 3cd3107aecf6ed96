/*
 * Where an edge label lies along its route: the index of a route segment (a negative index counts
 * from the end, -1 being the last segment), the side of the segment (0 on it) and, when the model
 * that made it knows it, the segment itself.
 */
package app.table;

import app.geom.LineSegment;

class Placement {
  private final int index;
  private final byte side;
  private final LineSegment segment;

  Placement(int index, byte side, LineSegment segment) {
    this.index = index;
    this.side = side;
    this.segment = segment;
  }

  int getIndex() {
    return index;
  }

  byte getSide() {
    return side;
  }

  /**
   * The segment, or null when unknown.
   */
  LineSegment getLineSegment() {
    return segment;
  }
}
