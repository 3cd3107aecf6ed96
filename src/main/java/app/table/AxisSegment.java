/*
 * A horizontal or vertical segment at a position on the other axis, made from a CoordinateEntry:
 * it runs between the entry's start and end sides.
 */
package app.table;

class AxisSegment extends Segment {
  final CoordinateEntry entry;
  final boolean horizontal;
  final double position;

  /**
   * The two Object parameters are not used (callers pass null).
   */
  AxisSegment(CoordinateEntry entry, double anchor, Object unused, boolean horizontal, double position, Object unused2) {
    super(anchor);
    this.entry = entry;
    this.horizontal = horizontal;
    this.position = position;
  }
}
