/*
 * A layout of a graph: the box of every node, the route of every edge, the labels, and the box
 * around it all (null when unknown).
 */
package app.layout;

import app.graph.Edge;
import app.graph.Node2;
import java.awt.Rectangle;

public interface LayoutModel {
  NodeLayout getNodeLayout(Node2 node);

  EdgeLayout getEdgeLayout(Edge edge);

  NodeLabelLayout[] getNodeLabelLayout(Node2 node);

  EdgeLabelLayout[] getEdgeLabelLayout(Edge edge);

  Rectangle getBoundingBox();
}
