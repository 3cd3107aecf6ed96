/*
 * A graph whose nodes and edges have a geometry that layout code can read and change: node boxes,
 * edge routes and labels. Subclasses say where the geometry lives; the label factory they create
 * lets layout code add and remove labels. A layout graph is the layout model of itself.
 */
package app.layout;

import app.base.ItemCursor;
import app.geom.Point;
import app.graph.BaseGraph;
import app.graph.Edge;
import app.graph.Node2;

public abstract class LayoutGraph extends BaseGraph implements LayoutModel {
  private LabelLayoutFactory labelFactory;

  public LayoutGraph() {
  }

  /**
   * Copies the given nodes of the prototype and the edges between them.
   */
  public LayoutGraph(BaseGraph prototype, ItemCursor nodes) {
    super(prototype, nodes);
  }

  public abstract NodeLayout getNodeLayout(Node2 node);

  public abstract EdgeLayout getEdgeLayout(Edge edge);

  public abstract NodeLabelLayout[] getNodeLabelLayout(Node2 node);

  public abstract EdgeLabelLayout[] getEdgeLabelLayout(Edge edge);

  public abstract Node2 getNodeOfLabel(NodeLabelLayout label);

  public abstract Edge getEdgeOfLabel(EdgeLabelLayout label);

  /**
   * Creates the label factory of this graph; called once, on first use.
   */
  protected abstract LabelLayoutFactory createLabelLayoutFactory();

  public LabelLayoutFactory getLabelLayoutFactory() {
    if (labelFactory == null) {
      labelFactory = createLabelLayoutFactory();
    }
    return labelFactory;
  }

  /**
   * Turns the edge into a straight line between the centres of its end nodes: the bends are
   * removed and both end points are put on the centres.
   */
  public void reset(Edge edge) {
    EdgeLayout layout = getEdgeLayout(edge);
    layout.clearBends();
    layout.setSourcePoint(Point.ORIGIN);
    layout.setTargetPoint(Point.ORIGIN);
  }
}
