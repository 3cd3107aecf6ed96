/*
 * A filter that accepts a key only when the graph reports it as a selected node; a key that is not
 * a Node2 fails the cast.
 */
package app.table;

import app.util.DataAcceptor;
import app.graph.Node2;

class NodePredicate
  implements DataAcceptor
{
    private final Graph2D graph;
    
    NodePredicate(Graph2D graph)
    {
      this.graph = graph;
    }
    
    public boolean accept(Object key) {
      return this.graph.isNodeSelected((Node2)key);
    }
  }
