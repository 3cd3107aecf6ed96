/*
 * A snap line: a line that dragged items may snap to. Orientation 0 is a horizontal line (it fixes
 * y), 1 a vertical one (it fixes x); the location is a point on it and from..to its extent along
 * its direction. The type says which part of a dragged item fits the line: 1 its low side, 2 its
 * high side, 16 its centre (a segment or a bend is all centre). The key tells equal lines apart
 * (its nodes are the nodes the line belongs to) and the weight ranks lines at the same distance.
 */
package app.table;

import app.geom.Point;
import app.graph.Node2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class SnapEntry {
  final byte orientation;
  final byte type;
  final Point location;
  final double from;
  final double to;
  final Object key;
  final double weight;
  final ArrayList nodes = new ArrayList();

  SnapEntry(byte orientation, byte type, Point location, double from, double to, Object key, double weight) {
    this.orientation = orientation;
    this.type = type;
    this.location = location;
    this.from = from;
    this.to = to;
    this.key = key;
    this.weight = weight;
    if (key instanceof Node2) {
      nodes.add(key);
    } else if (key instanceof Collection) {
      for (Iterator it = ((Collection) key).iterator(); it.hasNext();) {
        Object o = it.next();
        if (o instanceof Node2) {
          nodes.add(o);
        }
      }
    }
  }

  /**
   * The coordinate the line fixes: y for a horizontal line, x for a vertical one.
   */
  double getCoordinate() {
    return orientation == 0 ? location.y : location.x;
  }
}
