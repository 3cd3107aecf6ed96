/*
 * The class resolver of the read context (ClassNameResolver): the class names written by DefaultClassNameMapper are
 * the runtime names, so they are loaded as they are.
 */
package graph.io.edge.realizer;

class DefaultClassNameResolver implements ClassNameResolver {
    DefaultClassNameResolver(GraphMLSerializer owner) {
    }

    public Class resolveClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }
}
