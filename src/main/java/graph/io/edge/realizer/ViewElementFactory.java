/*
 * Creates the nodes and edges of a Graph2D read without a hierarchy: plain items of the graph
 * (each with a copy of the graph's default realizer until the graphics data replaces it); the
 * nodes of nested graphs go to the top level.
 */
package graph.io.edge.realizer;

import b.e.b.input.GraphElementFactory;

class ViewElementFactory implements GraphElementFactory {
}
