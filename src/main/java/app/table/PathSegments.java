/*
 * Declares a linked chain of path pieces that can copy out their coordinates or append themselves
 * to a GeneralPath.
 */
package app.table;

import java.awt.geom.GeneralPath;

public interface PathSegments {
   int getSegmentCount();

   PathSegments getNext();

   PathSegments getPrevious();

   int copyDoubleCoords(double[] coords);

   int copyFloatCoords(float[] coords);

   void appendPath(GeneralPath path);
}
