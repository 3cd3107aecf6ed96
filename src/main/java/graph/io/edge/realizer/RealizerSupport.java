/*
 * Class cache of the label data readers, filled on first use by the "field == null ? (field =
 * loadClass(...)) : field" pattern at the call sites.
 */
package graph.io.edge.realizer;

final class RealizerSupport {
    static Class edgeLabelModelReaderClass;

    private RealizerSupport() {
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
