/*
 * Turns a class name read from a document into the class; found in the read context under this
 * interface.
 */
package graph.io.edge.realizer;

interface ClassNameResolver {
    Class resolveClass(String className) throws ClassNotFoundException;
}
