/*
 * Callbacks that receive a graph together with a cursor over its edges or nodes.
 */
package app.table;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;

public interface CursorVisitor {
   void visitEdges(Graph2D graph, EdgeCursor edges);

   void visitNodes(Graph2D graph, NodeCursor nodes);
}
