/*
 * Lets layout code add, remove and create labels on the realizers of a Graph2D. The add methods
 * accept only view label types, reject a label already present in the realizer it currently
 * belongs to, and then append it to the realizer of the given node or edge. The create methods
 * configure a fresh label with mode 4, zero insets, the content size from the given bounds, and a
 * model parameter computed from the label bounds and the element's current layout. The private
 * constructor is reachable only through the package constructor that takes an AccessTag.
 */
package app.table;

import app.geom.AnchoredBox;
import app.graph.Edge;
import app.graph.Node2;
import app.layout.DefaultEdgeLabelModel;
import app.layout.DefaultNodeLabelModel;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLabelModel;
import app.layout.LabelLayoutFactory;
import app.layout.LayoutGraph;
import app.layout.NodeLabelLayout;
import app.layout.NodeLabelModel;
import app.layout.PlacementDescriptor;
import java.awt.Insets;

/**
 * Label layout factory that adds, removes and creates the labels of the
 * realizers of a {@link Graph2D}.
 *
 */
class LabelFactory implements LabelLayoutFactory {
	private final Graph2D graph;

	private LabelFactory(Graph2D graph) {
		this.graph = graph;
	}

	public LayoutGraph getOwner() {
		return graph;
	}

	public void addNodeLabel(Node2 nodeIn, NodeLabelLayout nodeLabelIn) {
		if (!(nodeLabelIn instanceof NodeLabel)) {
			throw new IllegalArgumentException(nodeLabelIn+
			                                   " is not instance of y.view.NodeLabel");
		}
		NodeLabel label = (NodeLabel)nodeLabelIn;
		NodeRealizer labelRealizer = label.getRealizer();

		NodeRealizer r;
		// The duplicate check scans only the realizer that the label already reports as its own,
		// not the target realizer; a label with no realizer skips it.
		if(labelRealizer!= null){
			for (int i = 0; i < labelRealizer.labelCount(); i++) {
				if (labelRealizer.getLabel(i) == label) {
					throw new IllegalArgumentException("NodeLabelLayout already added!");
				}
			}
		}
		// The label is added to the realizer of nodeIn, found through the graph passed at
		// construction.
		r = ((Graph2D)getOwner()).getNodeRealizer(nodeIn);

		r.addLabel(label);
	}

	public void removeNodeLabel(Node2 nodeIn, NodeLabelLayout nodeLabelIn) {
		// Unlike the add methods, there is no check that the label is present before removal.
		if (nodeLabelIn instanceof NodeLabel) {
			NodeRealizer r = ((Graph2D)getOwner()).getNodeRealizer(nodeIn);
			r.removeLabel((NodeLabel) nodeLabelIn);
		} else {
			throw new IllegalArgumentException(nodeLabelIn+
			                                   " is not instance of y.view.NodeLabel");
		}
	}

	public NodeLabelLayout createNodeLabel(Node2 node, AnchoredBox labelInfo) {
		return createNodeLabelWith(node, labelInfo, new DefaultNodeLabelModel());
	}

	public NodeLabelLayout createNodeLabelWith(Node2 node, AnchoredBox labelInfo, NodeLabelModel model) {
		Graph2D g = (Graph2D)getOwner();
		NodeRealizer r = g.getNodeRealizer(node);
		NodeLabel label = r.createNodeLabel();
		label.setModel((byte) 4);
		label.setInsets(new Insets(0,0,0,0));
		label.setContentSize(labelInfo.getWidth(), labelInfo.getHeight());
		// The model parameter is derived from the label bounds and the node's current layout, so
		// the label starts at the position described by labelInfo.
		label.setLabelModel(model, model.createModelParameter(labelInfo, g.getNodeLayout(node)));
		return label;
	}

	public void addEdgeLabel(Edge edgeIn, EdgeLabelLayout edgeLabelIn) {
		if (!(edgeLabelIn instanceof EdgeLabel)) {
			throw new IllegalArgumentException(edgeLabelIn+
			                                   " is not instance of y.view.EdgeLabel");
		}
		EdgeLabel label = (EdgeLabel)edgeLabelIn;
		// Same duplicate rule as for node labels: only the label's current path is searched.
		EdgePath labelPath = label.getRoute();
		EdgePath r;
		if (labelPath != null) {

			for (int i = 0; i < labelPath.labelCount(); i++) {
				if (labelPath.getLabel(i) == label) {
					throw new IllegalArgumentException("EdgeLabelLayout already added!");
				}
			}
		}
		r = ((Graph2D)getOwner()).getEdgeRealizer(edgeIn);
		r.addLabel((EdgeLabel) edgeLabelIn);
	}

	public void removeEdgeLabel(Edge edgeIn, EdgeLabelLayout edgeLabelIn) {
		if (edgeLabelIn instanceof EdgeLabel) {
			EdgePath r = ((Graph2D)getOwner()).getEdgeRealizer(edgeIn);
			r.removeLabel((EdgeLabel) edgeLabelIn);
		} else {
			throw new IllegalArgumentException(edgeLabelIn+
			                                   " is not instance of y.view.EdgeLabel");
		}
	}

	public EdgeLabelLayout createEdgeLabel(Edge edge, AnchoredBox labelInfo) {
		return createEdgeLabelWith(edge, labelInfo, new DefaultEdgeLabelModel(), null);
	}

	public EdgeLabelLayout createEdgeLabelWith(Edge edge, AnchoredBox labelInfo, EdgeLabelModel provider, PlacementDescriptor modelParam) {
		Graph2D gg = (Graph2D)getOwner();
		EdgePath r = gg.getEdgeRealizer(edge);
		// For a StyledItem this may be a label from the context's label factory rather than the
		// base default.
		EdgeLabel label = r.getDefaultLabel();
		label.setModel((byte) 4);
		label.setInsets(new Insets(0,0,0,0));
		label.setContentSize(labelInfo.getWidth(), labelInfo.getHeight());
		// The edge parameter is computed from the edge's graphics and those of its source and
		// target nodes.
		Object model = provider.createModelParameter(labelInfo,
		                                      gg.getEdgeLayout(edge),
		                                      gg.getNodeLayout(edge.source()),
		                                      gg.getNodeLayout(edge.target()));
		label.setLabelModel(provider, model);
		// createEdgeLabel always passes null here, so the descriptor is applied only through
		// createEdgeLabelWith.
		if (modelParam != null) {
			label.setDescriptor(modelParam);
		}
		return label;
	}

	/**
	 * The marker argument is ignored; requiring it keeps construction limited to callers that hold
	 * an AccessTag.
	 */
	LabelFactory(Graph2D graph, AccessTag marker) {
		this(graph);
	}
}
