/*
 * Static flag read by the readers and writers of this package; it stays 0.
 */
package graph.io.edge.realizer;

final class TableSource {
    static int flag;

    private TableSource() {
    }
}
