/*
 * Walks a graph level by level from start nodes, across edges in either direction, and tells a
 * LevelVisitor (see there for the order of the calls). It ends when a level has no front or the
 * visitor declines a level.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

final class LevelTraversal {
  private LevelTraversal() {
  }

  static void run(NodeCursor start, LevelVisitor visitor) {
    Set reached = Collections.newSetFromMap(new IdentityHashMap());
    Set crossed = Collections.newSetFromMap(new IdentityHashMap());
    List front = new ArrayList();
    for (; start.ok(); start.next()) {
      if (reached.add(start.node())) {
        front.add(start.node());
        visitor.addVisitedNode(start.node());
      }
    }
    for (int level = 1; !front.isEmpty() && visitor.shouldVisitLevel(level); level++) {
      visitor.onLevelStart(level);
      List next = new ArrayList();
      for (int i = 0; i < front.size(); i++) {
        Node2 from = (Node2) front.get(i);
        for (EdgeCursor ec = from.edges(); ec.ok(); ec.next()) {
          Edge e = ec.edge();
          if (!crossed.add(e)) {
            continue;
          }
          Node2 to = e.opposite(from);
          if (!reached.contains(to) && visitor.onEdgeEntered(from, e, to, level)) {
            reached.add(to);
            next.add(to);
          }
          visitor.onEdgeLeft(from, e, to, level);
        }
      }
      front = next;
    }
  }
}
