/*
 * A snap line that belongs to the free space between two nodes; gapStart..gapEnd is that space
 * across the line.
 */
package app.table;

import app.geom.Point;

class GapSnapLine extends SnapEntry {
  final double gapStart;
  final double gapEnd;

  GapSnapLine(byte orientation, byte type, Point location, double from, double to, Object key, double weight,
      double gapStart, double gapEnd) {
    super(orientation, type, location, from, to, key, weight);
    this.gapStart = gapStart;
    this.gapEnd = gapEnd;
  }
}
