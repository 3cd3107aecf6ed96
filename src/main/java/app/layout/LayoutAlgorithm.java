/*
 * A layout: it places the nodes and routes the edges of a layout graph.
 */
package app.layout;

public interface LayoutAlgorithm {
  void doLayout(LayoutGraph graph);
}
