/*
 * The callbacks of a level-wise (breadth-first) traversal, see LevelTraversal: the start nodes are
 * added as visited, then each level begins (onLevelStart) if shouldVisitLevel allows it. Every edge
 * at a node of the level's front is crossed once: onEdgeEntered when its far node is new (true lets
 * that node join the next front), then onEdgeLeft. Levels count from 1.
 */
package app.table;

import app.graph.Edge;
import app.graph.Node2;

interface LevelVisitor {
  void onLevelStart(int level);

  boolean shouldVisitLevel(int level);

  void onEdgeLeft(Node2 from, Edge edge, Node2 to, int depth);

  boolean onEdgeEntered(Node2 from, Edge edge, Node2 to, int depth);

  void addVisitedNode(Node2 node);
}
