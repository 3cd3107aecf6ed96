/*
 * Moves nodes of a graph by an offset, together with the bends of the edges whose two ends move,
 * so that those edges keep their shape.
 */
package app.layout;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.geom.Point;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class GraphMover {
  private GraphMover() {
  }

  public static void moveNodes(LayoutGraph graph, NodeCursor nodes, double dx, double dy) {
    // An identity set, so a node the cursor yields twice is still moved only once.
    Set moved = Collections.newSetFromMap(new IdentityHashMap());
    for (nodes.toFirst(); nodes.ok(); nodes.next()) {
      moved.add(nodes.node());
    }
    for (Object o : moved) {
      NodeLayout n = graph.getNodeLayout((Node2) o);
      n.setLocation(n.getX() + dx, n.getY() + dy);
    }
    // Only edges with both ends moved get their bends shifted; their end points sit relative to
    // the node centres, so they follow the nodes anyway.
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (moved.contains(e.source()) && moved.contains(e.target())) {
        moveBends(graph.getEdgeLayout(e), dx, dy);
      }
    }
  }

  static void moveBends(EdgeLayout route, double dx, double dy) {
    // Bends are copied out before clearBends, then appended back in order, shifted: a bend at (10,
    // 5) moved by (3, -2) becomes (13, 3).
    Point[] bends = new Point[route.pointCount()];
    for (int i = 0; i < bends.length; i++) {
      bends[i] = route.getPoint(i);
    }
    route.clearBends();
    for (int i = 0; i < bends.length; i++) {
      route.appendBend(bends[i].x + dx, bends[i].y + dy);
    }
  }

  public static void moveNode(LayoutGraph graph, Node2 node, double dx, double dy) {
    // A one-node list, so a self-loop on that node counts as having both ends moved and its bends
    // move too.
    moveNodes(graph, new NodeList(node).nodes(), dx, dy);
  }
}
