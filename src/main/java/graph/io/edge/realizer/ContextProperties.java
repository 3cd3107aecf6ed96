/*
 * Reads flags from the properties of a write or read context.
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;
import b.e.b.input.ReadContext;

final class ContextProperties {
    /**
     * The read properties that let a read go on past unknown realizers and unresolved resources.
     */
    static final String IGNORE_UNKNOWN_REALIZERS = "y.io.graphml.input.DeserializationProperties.IGNORE_UNKNOWN_REALIZERS";
    static final String IGNORE_RESOURCE_ERRORS = "y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS";

    private ContextProperties() {
    }

    /**
     * True only when the property holds Boolean.TRUE; a missing property counts as false.
     */
    static boolean isTrue(WriteContext context, String key) {
        return Boolean.TRUE.equals(context.getProperty(key));
    }

    static boolean isTrue(ReadContext context, String key) {
        return Boolean.TRUE.equals(context.getProperty(key));
    }
}
