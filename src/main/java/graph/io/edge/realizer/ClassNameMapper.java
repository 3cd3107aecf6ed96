/*
 * The class-name mapping of the write context (b.e.b.ax): class names are written as they are.
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;
import b.e.b.ax;

class ClassNameMapper implements ax {
    /**
     * The argument is ignored; GraphMLSerializer passes null.
     */
    ClassNameMapper(Object owner) {
    }

    public String mapClassName(String className, WriteContext context) {
        return className;
    }
}
