/*
 * Drags the selected nodes of the view's graph with the left mouse button. During the drag the
 * innermost group node under the mouse that is not dragged itself is the grouping drop target: a
 * DropTargetPainter on the view highlights it, and on release the dragged nodes become its
 * children. Dropped elsewhere, the nodes keep their parents.
 */
package app.table;

import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.Node2;
import app.hierarchy.view.HierarchyManager;
import app.layout.GraphMover;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class MoveMode extends InputMode {
  private static final Color DROP_COLOR = new Color(255, 140, 0);

  private NodeList moving;
  private DropTargetPainter painter;
  private double lastX;
  private double lastY;
  private double dropX;
  private double dropY;

  static double dropX(MoveMode mode) {
    return mode.dropX;
  }

  static double dropY(MoveMode mode) {
    return mode.dropY;
  }

  public void mousePressedLeft(double x, double y) {
    Node2 hit = hitAt(x, y).getHitNode();
    if (hit != null && getGraph().isNodeSelected(hit)) {
      moving = new NodeList(getGraph().getSelectedNodes());
      lastX = dropX = x;
      lastY = dropY = y;
      painter = new DropTargetPainter(this);
      view.addDrawable(painter);
    }
  }

  public void mouseDraggedLeft(double x, double y) {
    if (moving != null) {
      GraphMover.moveNodes(getGraph(), moving.nodes(), x - lastX, y - lastY);
      lastX = dropX = x;
      lastY = dropY = y;
      view.updateView();
    }
  }

  public void mouseReleasedLeft(double x, double y) {
    if (moving != null) {
      mouseDraggedLeft(x, y);
      Object target = getGroupingDropTarget(x, y);
      if (target != null) {
        HierarchyManager.forGraph(getGraph()).collect(moving, (Node2) target);
      }
      view.removeDrawable(painter);
      moving = null;
      view.updateView();
    }
  }

  /**
   * The innermost group node at the point that is not being dragged, or null.
   */
  public Object getGroupingDropTarget(double x, double y) {
    HierarchyManager state = HierarchyManager.forGraph(getGraph());
    Node2 target = null;
    for (NodeCursor nc = getGraph().nodes(); state != null && nc.ok(); nc.next()) {
      Node2 n = nc.node();
      if (state.isGroupNode(n) && (moving == null || !moving.contains(n)) && getGraph().getNodeRealizer(n).contains(x, y)
          && (target == null || state.getDepth(n) > state.getDepth(target))) {
        target = n;
      }
    }
    return target;
  }

  /**
   * Fills and frames the drop-target shape of the realizer.
   */
  public void paintDropTarget(Graphics2D g, NodeRealizer r) {
    Shape shape = getDropTargetShape(r);
    Color c = g.getColor();
    g.setColor(new Color(DROP_COLOR.getRed(), DROP_COLOR.getGreen(), DROP_COLOR.getBlue(), 64));
    g.fill(shape);
    g.setColor(DROP_COLOR);
    g.draw(shape);
    g.setColor(c);
  }

  /**
   * The realizer's box widened by 3 units on every side.
   */
  public Shape getDropTargetShape(NodeRealizer r) {
    return new Rectangle2D.Double(r.getX() - 3, r.getY() - 3, r.getWidth() + 6, r.getHeight() + 6);
  }
}
