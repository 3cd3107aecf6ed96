/*
 * The model parameter of a label that moves between two boxes: interpolate(wFrom, wTo) sets the
 * current box to from * wFrom + to * wTo (anchor, size and up vector blended); it starts at from.
 */
package app.table;

import app.geom.AnchoredBox;

final class LabelInterpolator {
  private final AnchoredBox from;
  private final AnchoredBox to;
  private AnchoredBox current;

  LabelInterpolator(AnchoredBox from, AnchoredBox to) {
    this.from = from;
    this.to = to;
    this.current = from;
  }

  void interpolate(double wFrom, double wTo) {
    current = new AnchoredBox(
        from.getAnchor().x * wFrom + to.getAnchor().x * wTo,
        from.getAnchor().y * wFrom + to.getAnchor().y * wTo,
        from.getWidth() * wFrom + to.getWidth() * wTo,
        from.getHeight() * wFrom + to.getHeight() * wTo,
        from.getUpX() * wFrom + to.getUpX() * wTo,
        from.getUpY() * wFrom + to.getUpY() * wTo);
  }

  AnchoredBox current() {
    return current;
  }
}
