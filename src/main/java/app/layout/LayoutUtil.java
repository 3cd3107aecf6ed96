/*
 * Writes a layout into a graph.
 */
package app.layout;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;

public final class LayoutUtil {
  private LayoutUtil() {
  }

  /**
   * Gives every node the size and place of its box in the layout, every edge the end points and
   * bends of its route there, and the labels (as many as both sides have) the models and
   * parameters of theirs. Items the layout has nothing for are left alone.
   */
  public static void apply(LayoutGraph graph, LayoutModel layout) {
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      Node2 node = nc.node();
      NodeLayout box = layout.getNodeLayout(node);
      if (box != null) {
        NodeLayout target = graph.getNodeLayout(node);
        target.setSize(box.getWidth(), box.getHeight());
        target.setLocation(box.getX(), box.getY());
      }
      NodeLabelLayout[] from = layout.getNodeLabelLayout(node);
      NodeLabelLayout[] to = graph.getNodeLabelLayout(node);
      for (int i = 0; from != null && i < Math.min(from.length, to.length); i++) {
        to[i].setLabelModel(from[i].getLabelModel(), from[i].getModelParameter());
      }
    }
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge edge = ec.edge();
      EdgeLayout route = layout.getEdgeLayout(edge);
      if (route != null) {
        EdgeLayout target = graph.getEdgeLayout(edge);
        target.clearBends();
        for (int i = 0; i < route.pointCount(); i++) {
          target.appendBend(route.getPoint(i).x, route.getPoint(i).y);
        }
        target.setSourcePoint(route.getSourcePoint());
        target.setTargetPoint(route.getTargetPoint());
      }
      EdgeLabelLayout[] from = layout.getEdgeLabelLayout(edge);
      EdgeLabelLayout[] to = graph.getEdgeLabelLayout(edge);
      for (int i = 0; from != null && i < Math.min(from.length, to.length); i++) {
        to[i].setLabelModel(from[i].getLabelModel(), from[i].getModelParameter());
      }
    }
  }
}
