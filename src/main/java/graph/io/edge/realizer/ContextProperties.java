/*
 * Reads flags from the properties of a write context.
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;

final class ContextProperties {
    private ContextProperties() {
    }

    /**
     * True only when the property holds Boolean.TRUE; a missing property counts as false.
     */
    static boolean isTrue(WriteContext context, String key) {
        return Boolean.TRUE.equals(context.getProperty(key));
    }
}
