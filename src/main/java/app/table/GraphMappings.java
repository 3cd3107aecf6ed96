/*
 * Keeps two-way maps between items of a source graph and their copies in a target graph. Each put
 * records both the forward pair and the reverse pair. copySelection copies the selected nodes and
 * edges into the target through a proxy built over this object.
 */
package app.table;

import java.util.Collection;

import app.base.Cursors;
import app.core.CopyFactory;
import app.base.GraphCopier;
import app.graph.Edge;
import app.graph.Node2;

final class GraphMappings
  {
    final Graph2D graph;
    final CopyFactory copyFactory;
    final Graph2D targetGraph;
    /**
     * The forward maps go from source to copy, and the reverse maps go from copy to source. The
     * same put call fills both.
     */
    private final ObjectMap nodeMap;
    private final ObjectMap edgeMap;
    private final ObjectMap reverseNodeMap;
    private final ObjectMap reverseEdgeMap;
    
    GraphMappings(Graph2D graph, CopyFactory copyFactory, Graph2D targetGraph)
     {
      this.graph = graph;
      this.copyFactory = copyFactory;
      this.targetGraph = targetGraph;
      this.nodeMap = new ObjectMap();
      this.edgeMap = new ObjectMap();
      this.reverseNodeMap = new ObjectMap();
      this.reverseEdgeMap = new ObjectMap();
    }
    
    Edge unmapEdge(Edge edge) {
      return (Edge)this.reverseEdgeMap.get(edge);
    }
    
    Edge mapEdge(Edge edge) {
      return (Edge)this.edgeMap.get(edge);
    }
    
    Node2 unmapNode(Node2 node) {
      return (Node2)this.reverseNodeMap.get(node);
    }
    
    Node2 mapNode(Node2 node) {
      return (Node2)this.nodeMap.get(node);
    }
    
    void copySelection(Collection selectedNodes, Collection selectedEdges) {
      CopyFactory proxy = createProxy();
      GraphCopier copier = new GraphCopier(proxy);
      // Only the nodes and edges in the two collections are handed to the copier, which reads
      // through the proxy and writes into targetGraph.
      copier.copy(this.graph, Cursors.nodeCursor(selectedNodes), Cursors.edgeCursor(selectedEdges), this.targetGraph);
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
    void putEdge(Edge first, Edge second) {
      this.edgeMap.put(first, second);
      this.reverseEdgeMap.put(second, first);
    }
    
    void putNode(Node2 first, Node2 second) {
      this.nodeMap.put(first, second);
      this.reverseNodeMap.put(second, first);
    }
    
    CopyFactory createProxy() {
      return new MappingProxy(this);
    }
  }
