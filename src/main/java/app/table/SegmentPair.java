/*
 * Two sides that a drag moves together, each by the whole offset from the drag start as far as
 * its mode lets it.
 */
package app.table;

class SegmentPair {
  private final SegmentSide first;
  private final SegmentSide second;

  SegmentPair(SegmentSide first, SegmentSide second) {
    this.first = first;
    this.second = second;
  }

  SegmentSide getFirst() {
    return first;
  }

  SegmentSide getSecond() {
    return second;
  }

  void move(double dx, double dy) {
    first.move(dx, dy);
    second.move(dx, dy);
  }
}
