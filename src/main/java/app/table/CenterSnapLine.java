/*
 * A snap line through a centre position derived from node centres.
 */
package app.table;

import app.geom.Point;

class CenterSnapLine extends SnapEntry {
  CenterSnapLine(byte orientation, byte type, Point location, double from, double to, Object key, double weight) {
    super(orientation, type, location, from, to, key, weight);
  }
}
