/*
 * Adjusts the bounds of a layout of a graph, such as the area a view is to show of it; the given
 * rectangle is changed in place and returned.
 */
package app.table;

import app.layout.LayoutGraph;
import app.layout.LayoutModel;
import java.awt.geom.Rectangle2D;

interface LayoutTransformer {
  Rectangle2D adjustBounds(LayoutGraph graph, LayoutModel layout, Rectangle2D bounds);
}
