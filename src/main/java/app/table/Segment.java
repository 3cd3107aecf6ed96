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

  /**
   * The tracker that follows a label dragged along this segment, or null.
   */
  EdgeTracker tracker;

  boolean isTracking() {
    return tracker != null;
  }

  EdgeTracker getTracker() {
    return tracker;
  }
}
