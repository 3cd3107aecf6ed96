/*
 * Turns an element filter's exclusion test into a DataAcceptor for one fixed graph, so code
 * expecting an acceptor keeps only elements that the filter does not exclude.
 */
package app.table;

import app.util.DataAcceptor;

/**
 * Adapts an {@link ElementFilter} to a {@link DataAcceptor} for a given graph.
 * Accepts every object that the filter does not exclude.
 */
class GraphExclusionFilter implements DataAcceptor {
    private final ElementFilter filter;
    private final Graph2D graph;

    /**
     * Creates a new adapter for the given filter and graph.
     */
    GraphExclusionFilter(ElementFilter filter, Graph2D graph) {
        this.filter = filter;
        this.graph  = graph;
    }

    public boolean accept(Object dataObject) {
        // The result is the negation, so an excluded object is rejected.
        return !ElementFilter.isExcluded(filter, dataObject, graph);
    }
}
