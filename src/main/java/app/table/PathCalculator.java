/*
 * The path calculator of a styled edge: it builds the drawn shape of the path into shape, from the
 * point where it leaves the source node (stored into from) through the bends to where it enters the
 * target node (stored into to), and returns the code of the shape style it chose.
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public interface PathCalculator {
  byte chooseStyle(EdgePath path, ControlPointList bends, GeneralPath shape, Point2D from, Point2D to);
}
