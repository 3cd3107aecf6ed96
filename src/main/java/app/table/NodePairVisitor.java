/*
 * Finds the pairs of nodes that lie above each other: a sweep along x (SweepEvent: a node's range
 * opens at its left side and closes at its right side, closing first at equal coordinates) keeps
 * the nodes whose x range is open, ordered by y (SweepEntry). Each node that opens is paired with
 * every open node, the upper one first, and addSnapLines gets the pair with the x range they share.
 */
package app.table;

import app.graph.Node2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

abstract class NodePairVisitor {
  protected abstract void addSnapLines(Node2 first, Node2 second, boolean horizontal, double start, double end);

  void visitPairs(Graph2D graph, Collection nodes) {
    List events = new ArrayList();
    for (Iterator it = nodes.iterator(); it.hasNext();) {
      Node2 node = (Node2) it.next();
      NodeRealizer r = graph.getNodeRealizer(node);
      events.add(new SweepEvent(r.getX(), node, true, r.getWidth(), r.getY()));
      events.add(new SweepEvent(r.getX() + r.getWidth(), node, false, r.getWidth(), r.getY()));
    }
    Collections.sort(events);
    List open = new ArrayList();
    for (int i = 0; i < events.size(); i++) {
      SweepEvent event = (SweepEvent) events.get(i);
      if (!event.opening) {
        for (Iterator it = open.iterator(); it.hasNext();) {
          if (((SweepEntry) it.next()).node == event.node) {
            it.remove();
          }
        }
        continue;
      }
      SweepEntry entry = new SweepEntry(event.priority, event.node);
      double end = event.coordinate + event.extent;
      for (int k = 0; k < open.size(); k++) {
        SweepEntry other = (SweepEntry) open.get(k);
        NodeRealizer r = graph.getNodeRealizer(other.node);
        double shared = Math.min(end, r.getX() + r.getWidth());
        if (other.compareTo(entry) <= 0) {
          addSnapLines(other.node, event.node, true, event.coordinate, shared);
        } else {
          addSnapLines(event.node, other.node, true, event.coordinate, shared);
        }
      }
      int at = Collections.binarySearch(open, entry);
      open.add(at < 0 ? -at - 1 : at, entry);
    }
  }
}
