/*
 * Sorts general paths by how close they come to a point (see PathComparator), measuring plain
 * distances.
 */
package app.table;

import app.geom.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.List;

class PathSorter {
  /**
   * Sorts the paths (GeneralPaths), taken under the transform, nearest to the pivot first.
   */
  void sort(List paths, AffineTransform transform, Point pivot) {
    Collections.sort(paths, new PathComparator(this, transform, new double[6], new double[6], pivot));
  }

  static double distance(PathSorter sorter, double x1, double y1, double x2, double y2) {
    return Point2D.distance(x1, y1, x2, y2);
  }
}
