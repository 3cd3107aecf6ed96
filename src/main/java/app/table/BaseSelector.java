/*
 * Base of selectors that widen a set of seed nodes. select takes the selected nodes of the graph
 * from the provider as seeds and runs expandSelection, which hands its result to the result
 * handler; by default the handler makes the found nodes and edges the selection of the target
 * graph.
 */
package app.table;

import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.util.GraphProvider;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class BaseSelector {
  /**
   * Receives the nodes and edges a selector found.
   */
  public interface ResultHandler {
    void apply(Set nodes, Set edges);
  }

  private final Graph2D graph;
  private final GraphProvider provider;
  protected final Collection seedNodes = new ArrayList();
  protected ResultHandler resultHandler;

  protected BaseSelector(Graph2D graph, GraphProvider provider, final Graph2D target) {
    this.graph = graph;
    this.provider = provider;
    this.resultHandler = new ResultHandler() {
      public void apply(Set nodes, Set edges) {
        target.firePreEvent();
        target.deselectAll();
        for (Iterator it = nodes.iterator(); it.hasNext();) {
          target.setNodeSelected((Node2) it.next(), true);
        }
        for (Iterator it = edges.iterator(); it.hasNext();) {
          target.setEdgeSelected((Edge) it.next(), true);
        }
        target.firePostEvent();
      }
    };
  }

  /**
   * The graph whose hierarchy the selector reads.
   */
  public Graph2D getGraph() {
    return graph;
  }

  public void select() {
    seedNodes.clear();
    for (NodeCursor nc = ((Graph2D) provider.getGraph()).getSelectedNodes(); nc.ok(); nc.next()) {
      seedNodes.add(nc.node());
    }
    expandSelection();
  }

  protected abstract void expandSelection();
}
