/*
 * A segment that snapping works with. The anchor is the place on the segment, as a share of its
 * length from the start, where feedback about it is anchored.
 */
package app.table;

class Segment {
  final double anchor;

  Segment(double anchor) {
    this.anchor = anchor;
  }
}
