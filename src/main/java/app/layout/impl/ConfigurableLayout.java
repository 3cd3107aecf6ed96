/*
 * A layered layout with four settings: orthogonal or polyline edges, the minimal distance between
 * nodes, whether node sizes count (if not, nodes are placed as points at their centres), and a
 * compaction pass that shortens edges. The work is done by the layered layout of the Eclipse
 * Layout Kernel on a copy of the graph; nodes and routes are then written back.
 */
package app.layout.impl;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.layout.EdgeLayout;
import app.layout.LayoutAlgorithm;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import java.util.IdentityHashMap;
import java.util.Map;
import org.eclipse.elk.alg.layered.LayeredLayoutProvider;
import org.eclipse.elk.alg.layered.options.ConstraintCalculationStrategy;
import org.eclipse.elk.alg.layered.options.GraphCompactionStrategy;
import org.eclipse.elk.alg.layered.options.LayeredOptions;
import org.eclipse.elk.core.data.LayoutMetaDataService;
import org.eclipse.elk.core.options.EdgeRouting;
import org.eclipse.elk.core.util.BasicProgressMonitor;
import org.eclipse.elk.graph.ElkBendPoint;
import org.eclipse.elk.graph.ElkEdge;
import org.eclipse.elk.graph.ElkEdgeSection;
import org.eclipse.elk.graph.ElkNode;
import org.eclipse.elk.graph.util.ElkGraphUtil;

public class ConfigurableLayout implements LayoutAlgorithm {
  private boolean orthogonalRouting;
  /**
   * Used both as the spacing between nodes in a layer and as the spacing between layers, so one
   * value controls both directions.
   */
  private double minimalDistance = 20;
  private boolean considerNodeSizes = true;
  private boolean compactLayout;

  public void setOrthogonalRouting(boolean orthogonalRouting) {
    this.orthogonalRouting = orthogonalRouting;
  }

  public void setMinimalDistance(double minimalDistance) {
    this.minimalDistance = minimalDistance;
  }

  public void setConsiderNodeSizes(boolean considerNodeSizes) {
    this.considerNodeSizes = considerNodeSizes;
  }

  public void setCompactLayout(boolean compactLayout) {
    this.compactLayout = compactLayout;
  }

  public void doLayout(LayoutGraph graph) {
    LayoutMetaDataService.initElkReflect();
    ElkNode root = ElkGraphUtil.createGraph();
    root.setProperty(LayeredOptions.EDGE_ROUTING, orthogonalRouting ? EdgeRouting.ORTHOGONAL : EdgeRouting.POLYLINE);
    root.setProperty(LayeredOptions.SPACING_NODE_NODE, minimalDistance);
    root.setProperty(LayeredOptions.SPACING_NODE_NODE_BETWEEN_LAYERS, minimalDistance);
    root.setProperty(LayeredOptions.COMPACTION_POST_COMPACTION_STRATEGY,
        compactLayout ? GraphCompactionStrategy.EDGE_LENGTH : GraphCompactionStrategy.NONE);
    root.setProperty(LayeredOptions.COMPACTION_POST_COMPACTION_CONSTRAINTS, ConstraintCalculationStrategy.QUADRATIC);
    // Identity maps key on the graph objects themselves, not on equals, and give each node and
    // edge exactly one ELK counterpart for reading results back later.
    Map nodes = new IdentityHashMap();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      NodeLayout n = graph.getNodeLayout(nc.node());
      ElkNode e = ElkGraphUtil.createNode(root);
      // With sizes ignored, ELK places 0×0 points. The write-back below then centres the real box
      // on that point.
      e.setDimensions(considerNodeSizes ? n.getWidth() : 0, considerNodeSizes ? n.getHeight() : 0);
      nodes.put(nc.node(), e);
    }
    Map edges = new IdentityHashMap();
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      // Edges join the ELK nodes made above, so both ends of each edge must be nodes the node
      // cursor yielded.
      edges.put(e, ElkGraphUtil.createSimpleEdge((ElkNode) nodes.get(e.source()), (ElkNode) nodes.get(e.target())));
    }
    new LayeredLayoutProvider().layout(root, new BasicProgressMonitor());

    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      NodeLayout n = graph.getNodeLayout(nc.node());
      ElkNode e = (ElkNode) nodes.get(nc.node());
      // Centres the real box on ELK's box. For example, with sizes ignored, ELK at (100, 50) and a
      // 30×20 node gives (100 + (0 − 30)/2, 50 + (0 − 20)/2) = (85, 40). With sizes kept, the
      // offsets are 0.
      n.setLocation(e.getX() + (e.getWidth() - n.getWidth()) / 2, e.getY() + (e.getHeight() - n.getHeight()) / 2);
    }
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      EdgeLayout route = graph.getEdgeLayout(ec.edge());
      ElkEdge e = (ElkEdge) edges.get(ec.edge());
      // Old bends are cleared first. An edge ELK left without sections ends up with no bends and
      // keeps its old end points.
      route.clearBends();
      if (e.getSections().isEmpty()) {
        continue;
      }
      // Only the first section is read; bends of any further sections are not copied.
      ElkEdgeSection s = e.getSections().get(0);
      for (ElkBendPoint p : s.getBendPoints()) {
        route.appendBend(p.getX(), p.getY());
      }
      // Ends are stored relative to node centres. The node loop above must run first, because
      // fromCentre reads the already updated node locations.
      route.setSourcePoint(fromCentre(graph.getNodeLayout(ec.edge().source()), s.getStartX(), s.getStartY()));
      route.setTargetPoint(fromCentre(graph.getNodeLayout(ec.edge().target()), s.getEndX(), s.getEndY()));
    }
  }

  private static Point fromCentre(NodeLayout n, double x, double y) {
    // Turns an absolute point into an offset from the node's centre. For a node at (85, 40) sized
    // 30×20, the centre is (100, 50), so (100, 60) becomes (0, 10).
    return new Point(x - n.getX() - n.getWidth() / 2, y - n.getY() - n.getHeight() / 2);
  }
}
