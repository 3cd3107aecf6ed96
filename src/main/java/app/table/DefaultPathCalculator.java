/*
 * The default path calculator: the plain polyline from where the path leaves its source node through
 * its bends to where it enters its target node (style code 0).
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class DefaultPathCalculator implements PathCalculator {
  public byte chooseStyle(EdgePath path, ControlPointList bends, GeneralPath shape, Point2D from, Point2D to) {
    return ShapeUtils.plainStyle(path, shape, from, to);
  }
}
