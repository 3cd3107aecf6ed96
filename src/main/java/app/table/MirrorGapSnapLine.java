/*
 * A snap line that repeats the gap between two nodes beyond one of them; nodeSide is the side of
 * that node the repeated gap starts from.
 */
package app.table;

import app.geom.Point;

class MirrorGapSnapLine extends GapSnapLine {
  final double nodeSide;

  MirrorGapSnapLine(byte orientation, byte type, Point location, double from, double to, Object key, double weight,
      double gapStart, double gapEnd, double nodeSide) {
    super(orientation, type, location, from, to, key, weight, gapStart, gapEnd);
    this.nodeSide = nodeSide;
  }
}
