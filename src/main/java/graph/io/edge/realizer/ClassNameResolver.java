/*
 * The class resolver of the read context (aQ): the class names written by DefaultClassNameMapper are
 * the runtime names, so they are loaded as they are.
 */
package graph.io.edge.realizer;

class ClassNameResolver implements aQ {
    ClassNameResolver(GraphMLSerializer owner) {
    }

    public Class resolveClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }
}
