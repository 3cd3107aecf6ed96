/*
 * A piece of a chain of path segments made of straight lines through its points (x, y pairs).
 * Chained pieces are linked through link; a piece drawn after another continues from where that one
 * ended.
 */
package app.table;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

final class PolylineNode extends ListNode {
  private final double[] coords;

  PolylineNode(double... coords) {
    this.coords = coords.clone();
  }

  /**
   * Makes next the piece after this one.
   */
  void link(PolylineNode next) {
    this.next = next;
    next.previous = this;
  }

  /**
   * The number of lines: one less than the points.
   */
  public int getSegmentCount() {
    return Math.max(0, coords.length / 2 - 1);
  }

  public int copyDoubleCoords(double[] target) {
    System.arraycopy(coords, 0, target, 0, coords.length);
    return coords.length / 2;
  }

  public int copyFloatCoords(float[] target) {
    for (int i = 0; i < coords.length; i++) {
      target[i] = (float) coords[i];
    }
    return coords.length / 2;
  }

  /**
   * Writes the points, taken under the transform, into the array; returns their number.
   */
  int transformPoints(double[] target, AffineTransform transform) {
    transform.transform(coords, 0, target, 0, coords.length / 2);
    return coords.length / 2;
  }

  int transformFloatPoints(float[] target, AffineTransform transform) {
    transform.transform(coords, 0, target, 0, coords.length / 2);
    return coords.length / 2;
  }

  /**
   * Draws the lines into the path: a path that has no point yet starts at the first point, others
   * go on from where they are.
   */
  public void appendPath(GeneralPath path) {
    for (int i = 0; i < coords.length; i += 2) {
      if (i == 0 && path.getCurrentPoint() == null) {
        path.moveTo(coords[0], coords[1]);
      } else {
        path.lineTo(coords[i], coords[i + 1]);
      }
    }
  }
}
