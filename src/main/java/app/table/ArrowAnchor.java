/*
 * ArrowLayout's placement: a ratio along one segment (the index; -1 means along the whole path),
 * on the segment itself (side 0).
 */
package app.table;

class ArrowAnchor extends Placement {
  private final double ratio;

  ArrowAnchor(double ratio, int segment) {
    super(segment, (byte) 0, null);
    this.ratio = ratio;
  }

  double ratio() {
    return ratio;
  }
}
