/*
 * Names the BezierEdge element and its GraphML namespace, and resolves the realizer class by name
 * on first request, caching it in a static field.
 */
package graph.io.edge.realizer;

import app.table.BitWord;

public class BezierEdgeRealizerSerializer extends AbstractEdgeRealizerSerializer {

    @Override
    public String getEdgeRealizerName() {
        return "BezierEdge";
    }

    @Override
    public String getNamespaceUri() {
        return "http://www.yworks.com/xml/graphml";
    }

    @Override
    public Class getRealizerClass() {
        // The first call loads the class and stores it; later calls return the stored one.
        return realizerClass == null ? (realizerClass = loadClass("app.table.BezierEdgePath")) : realizerClass;
    }

    static Class realizerClass;

    // Computed when the class is loaded; not read by this class.
    private static final long key = BitWord.of(-6638793367705589858L, -3379724974006603803L, null).mix(129968468579498L);

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked error, so callers need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
