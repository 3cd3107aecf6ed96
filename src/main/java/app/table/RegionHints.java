/*
 * The rendering hint under which DefaultGraphPainter publishes the region of the graph it paints.
 */
package app.table;

import java.awt.RenderingHints;

final class RegionHints {
  static final RenderingHints.Key KEY = new PaintHints.HintKey(2, RegionHint.class);

  private RegionHints() {
  }

  static RegionHint createHint(Graph2D graph, Region region) {
    return new RegionHint(graph, region);
  }
}
