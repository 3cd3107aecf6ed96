/*
 * Keeps two-way maps between items of a source graph and their copies in a target graph. Each put
 * records both the forward pair and the reverse pair. runLayout copies the selected nodes and
 * edges into the target through a proxy built over this object.
 */
package app.table;

import java.util.Collection;

import app.base.Cursors;
import app.base.DataProvider;
import app.base.GraphCopier;
import app.graph.Edge;
import app.graph.Node2;

final class GraphMappings
  {
    final Graph graph;
    final DataProvider layout;
    final Graph targetGraph;
    /**
     * The forward maps go from source to copy, and the reverse maps go from copy to source. The
     * same put call fills both.
     */
    private final ObjectMap nodeMap;
    private final ObjectMap edgeMap;
    private final ObjectMap reverseNodeMap;
    private final ObjectMap reverseEdgeMap;
    
    GraphMappings(Graph graph, DataProvider layout, Graph targetGraph)
     {
      this.graph = graph;
      this.layout = layout;
      this.targetGraph = targetGraph;
      this.nodeMap = new ObjectMap();
      this.edgeMap = new ObjectMap();
      this.reverseNodeMap = new ObjectMap();
      this.reverseEdgeMap = new ObjectMap();
    }
    
    Node2 unmapEdge(Node2 edge) {
      return (Node2)this.reverseEdgeMap.get(edge);
    }
    
    Node2 mapEdge(Node2 edge) {
      return (Node2)this.edgeMap.get(edge);
    }
    
    Edge unmapNode(Edge node) {
      return (Edge)this.reverseNodeMap.get(node);
    }
    
    Edge mapNode(Edge node) {
      return (Edge)this.nodeMap.get(node);
    }
    
    void runLayout(Collection selectedNodes, Collection selectedEdges) {
      DataProvider proxy = createProxy();
      GraphCopier layouter = new GraphCopier(proxy);
      // Only the nodes and edges in the two collections are handed to the copier, which reads
      // through the proxy and writes into targetGraph.
      layouter.copy(this.graph, Cursors.nodeCursor(selectedNodes), Cursors.edgeCursor(selectedEdges), this.targetGraph);
    }
    
    /**
     * All four maps are emptied together, so forward and reverse lookups stay in step.
     */
    void clear() {
      this.nodeMap.clear();
      this.edgeMap.clear();
      this.reverseNodeMap.clear();
      this.reverseEdgeMap.clear();
    }
    
    /**
     * A repeated first key replaces its forward entry, but the earlier reverse entry stays until
     * clear.
     */
    void putEdge(Node2 first, Node2 second) {
      this.edgeMap.put(first, second);
      this.reverseEdgeMap.put(second, first);
    }
    
    void putNode(Edge first, Edge second) {
      this.nodeMap.put(first, second);
      this.reverseNodeMap.put(second, first);
    }
    
    DataProvider createProxy() {
      return new MappingProxy(this);
    }
  }
