/*
 * The class resolver of the read context (aQ): the class names written by TextParserFactory are
 * the runtime names, so they are loaded as they are.
 */
package graph.io.edge.realizer;

class TextParserFactory2 implements aQ {
    TextParserFactory2(GraphMLSerializer owner) {
    }

    public Class resolveClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }
}
