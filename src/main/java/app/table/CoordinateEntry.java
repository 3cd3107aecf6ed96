/*
 * Pairs a position on one axis with a start and an end SegmentSide; entries sort by position, and
 * each one can create an axis segment at that position.
 */
package app.table;

import app.base.Comparisons;

final class CoordinateEntry implements Comparable {
   final double position;
   private final SegmentSide startEdge;
   private final SegmentSide endEdge;

   /**
    * The argument must be a CoordinateEntry; any other type throws ClassCastException.
    */
   public int compareTo(Object o) {
      return Comparisons.compare(this.position, ((CoordinateEntry)o).position);
   }

   protected CoordinateEntry(double position, SegmentSide startEdge, SegmentSide endEdge) {
      this.position = position;
      this.startEdge = startEdge;
      this.endEdge = endEdge;
   }

   public Drawable getClip() {
      return null;
   }

   public Segment createSegment(boolean isHorizontal) {
      return new AxisSegment(this, 0.5D, null, isHorizontal, this.position, null);
   }

   static SegmentSide getEndEdge(CoordinateEntry entry) {
      return entry.endEdge;
   }

   static SegmentSide getStartEdge(CoordinateEntry entry) {
      return entry.startEdge;
   }
}
