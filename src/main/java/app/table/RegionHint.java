/*
 * The value of RegionHints.KEY: the region filled for one graph.
 */
package app.table;

final class RegionHint {
  private final Graph2D graph;
  private final Region region;

  RegionHint(Graph2D graph, Region region) {
    this.graph = graph;
    this.region = region;
  }

  Graph2D getGraph() {
    return graph;
  }

  Region getRegion() {
    return region;
  }
}
