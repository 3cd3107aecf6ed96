/*
 * The data provider a PortLayoutConfigurator puts under its edge2dKey while a layout runs: for an
 * edge of a Graph2D it gives the edge's path, where the layout finds the end points bound to node
 * ports.
 */
package app.table;

import app.base.DataMap;
import app.graph.Edge;

final class PortDataProvider implements DataMap {
  /**
   * The configurator that puts the provider up is not kept.
   */
  PortDataProvider(PortLayoutConfigurator owner) {
  }

  public Object get(Object item) {
    if (item instanceof Edge && ((Edge) item).getGraph() instanceof Graph2D) {
      return ((Graph2D) ((Edge) item).getGraph()).getEdgeRealizer((Edge) item);
    }
    return null;
  }
}
