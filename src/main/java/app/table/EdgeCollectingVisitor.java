/*
 * A level-wise traversal callback that records reached nodes and traversed edges into
 * caller-supplied collections. Recording is limited by depthLimit, and a limit below 1 means no
 * limit.
 */
package app.table;

import java.util.Collection;

import app.graph.Edge;
import app.graph.Node2;

class EdgeCollectingVisitor implements LevelVisitor {
   private final Collection visitedNodes;
   private final Collection collectedEdges;
   private final int depthLimit;

   EdgeCollectingVisitor(Collection visitedNodes, Collection collectedEdges, int depthLimit) {
      this.visitedNodes = visitedNodes;
      this.collectedEdges = collectedEdges;
      this.depthLimit = depthLimit;
   }

   public void onLevelStart(int level) {
   }

   public boolean shouldVisitLevel(int level) {
      return true;
   }

   public void onEdgeLeft(Node2 from, Edge edge, Node2 to, int depth) {
      // At the limit an edge is still kept when its far node was already reached, so edges closing
      // back into the collected set survive. With limit 2, an edge at depth 2 to an unreached node
      // is dropped.
      if (this.depthLimit < 1 || depth < this.depthLimit || this.visitedNodes.contains(to)) {
         this.collectedEdges.add(edge);
      }

   }

   public boolean onEdgeEntered(Node2 from, Edge edge, Node2 to, int depth) {
      if (this.depthLimit < 1 || depth < this.depthLimit) {
         this.visitedNodes.add(to);
      }

      return true;
   }

   public void addVisitedNode(Node2 node) {
      this.visitedNodes.add(node);
   }
}
