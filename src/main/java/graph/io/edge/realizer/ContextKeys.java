/*
 * Static mode switch read by the writers of this package (it stays 0), and the read-context
 * property under which the realizer being read is kept while its labels are read.
 */
package graph.io.edge.realizer;

final class ContextKeys {
    static int mode;

    static final Object realizerKey = "graph.io.edge.realizer.realizer";

    private ContextKeys() {
    }
}
