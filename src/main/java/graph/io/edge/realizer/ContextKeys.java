/*
 * Static mode switch read by the writers of this package; it stays 0.
 */
package graph.io.edge.realizer;

final class ContextKeys {
    static int mode;

    private ContextKeys() {
    }
}
