/*
 * Lets layout code add, remove and create the labels of the nodes and edges of a LayoutGraph.
 */
package app.layout;

import app.geom.AnchoredBox;
import app.graph.Edge;
import app.graph.Node2;

public interface LabelLayoutFactory {
  LayoutGraph getOwner();

  void addNodeLabel(Node2 node, NodeLabelLayout label);

  void removeNodeLabel(Node2 node, NodeLabelLayout label);

  NodeLabelLayout createNodeLabel(Node2 node, AnchoredBox labelBox);

  NodeLabelLayout createNodeLabelWith(Node2 node, AnchoredBox labelBox, NodeLabelModel model);

  void addEdgeLabel(Edge edge, EdgeLabelLayout label);

  void removeEdgeLabel(Edge edge, EdgeLabelLayout label);

  EdgeLabelLayout createEdgeLabel(Edge edge, AnchoredBox labelBox);

  EdgeLabelLayout createEdgeLabelWith(Edge edge, AnchoredBox labelBox, EdgeLabelModel model, PlacementDescriptor descriptor);
}
