/*
 * Collects the resources a document shares while it is written; found in the write context under
 * this interface.
 */
package graph.io.edge.realizer;

import b.e.b.a.OutputSerializer;

import java.util.Collection;

interface ResourceCollector {
    /**
     * Adds the value once and returns its id; adding the same value again returns the same id.
     */
    String addResource(Object value, String label, OutputSerializer handler);

    /**
     * The collected resources (ResourceItems) in the order they were added.
     */
    Collection getResources();
}
