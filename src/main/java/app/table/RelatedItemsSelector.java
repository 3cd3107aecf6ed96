/*
 * Expands a seed set of nodes to all their ancestors in the selection hierarchy and collects every
 * edge whose two end nodes both lie in the expanded set. expandSelection reads seedNodes from
 * BaseSelector and climbs the hierarchy one level per pass. It then scans the edges of each
 * collected node and hands the node and edge sets to resultHandler. includeSelected decides
 * whether the seeds themselves belong to the result.
 */
package app.table;

import java.util.HashSet;
import java.util.Iterator;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.hierarchy.view.HierarchyManager;
import app.util.GraphProvider;

public class RelatedItemsSelector extends BaseSelector {
   /**
    * Defaults to true, so the seeds are part of the result unless this is switched off.
    */
   private boolean includeSelected = true;

   public RelatedItemsSelector(Graph2D graph) {
      this(graph, graph.getGraphProvider());
   }

   public RelatedItemsSelector(Graph2D graph, GraphProvider provider) {
      this(graph, provider, (Graph2D)provider.getGraph());
   }

   public RelatedItemsSelector(Graph2D graph, GraphProvider provider, Graph2D otherGraph) {
      super(graph, provider, otherGraph);
   }

   public boolean getIncludeSelected() {
      return this.includeSelected;
   }

   public void setIncludeSelected(boolean includeSelected) {
      this.includeSelected = includeSelected;
   }

   protected void expandSelection() {
      boolean debug = NodeRealizer.debugMode;
      // With no seeds or no selection state nothing is collected and resultHandler is never
      // called.
      if (!this.seedNodes.isEmpty()) {
         HierarchyManager hierarchy = this.getGraph().getHierarchyManager();
         if (hierarchy != null) {
            HashSet nodes = new HashSet<>();
            HashSet edges = new HashSet<>();
            if (this.getIncludeSelected()) {
               nodes.addAll(this.seedNodes);
            }

            // current holds the nodes of one level and parents gathers their parents; the two sets
            // are swapped after each pass. The loop stops at the first level whose parents are all
            // null. Example: seeds {a, b} with parent p, whose parent is q, yield p, then q, then
            // an empty level.
            HashSet current = new HashSet<>();
            HashSet parents = new HashSet<>();
            current.addAll(this.seedNodes);
            Iterator iterator;
            // collect all ancestors of the seed nodes, level by level
            while (true) {
               if (!current.isEmpty()) {
                  iterator = current.iterator();
                  if (debug) {
                     break;
                  }

                  Iterator nodeIterator = iterator;
                  while (true) {
                     if (nodeIterator.hasNext()) {
                        parents.add(hierarchy.getParentNode((Node2)nodeIterator.next()));
                        if (debug) {
                           break;
                        }

                        if (!debug) {
                           continue;
                        }
                     }

                     // Top-level nodes report a null parent, which must not enter the result.
                     // Clearing current turns it into the empty collector for the next level once
                     // the sets are swapped.
                     parents.remove(null);
                     nodes.addAll(parents);
                     current.clear();
                     break;
                  }

                  HashSet swap = current;
                  current = parents;
                  parents = swap;
                  if (!debug) {
                     continue;
                  }
               }

               iterator = nodes.iterator();
               break;
            }

            Iterator nodeIterator = iterator;
            // collect the edges that connect two collected nodes
            scan:
            while (true) {
               boolean hasNext = nodeIterator.hasNext();

               nodeScan:
               while (hasNext) {
                  Node2 node = (Node2)nodeIterator.next();
                  EdgeCursor cursor = node.edges();

                  do {
                     hasNext = cursor.ok();
                     Edge edge;
                     do {
                        if (!hasNext) {
                           continue scan;
                        }

                        edge = cursor.edge();
                        // An edge is kept only when its opposite node was also collected, so with
                        // includeSelected false, edges to the seeds are dropped. Each kept edge is
                        // seen from both ends, but the HashSet holds it once.
                        hasNext = nodes.contains(edge.opposite(node));
                     } while (debug);

                     if (debug) {
                        continue nodeScan;
                     }

                     if (hasNext) {
                        edges.add(edge);
                     }

                     cursor.next();
                  } while (!debug);
                  break;
               }

               this.resultHandler.apply(nodes, edges);
               return;
            }
         }
      }
   }
}
