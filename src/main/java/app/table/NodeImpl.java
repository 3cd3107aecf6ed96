/*
 * A node of a Graph2D holding its realizer, which gets bound to the node.
 */
package app.table;

import app.graph.Node2;

class NodeImpl extends Node2 {
  NodeRealizer realizer;

  NodeImpl(Graph2D graph, NodeRealizer realizer) {
    super(graph);
    this.realizer = realizer;
    realizer.setNode(this);
  }
}
