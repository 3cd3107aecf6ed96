/*
 * The class-name mapping of the write context (b.e.b.ClassNameMapper): class names are written as they are.
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;
import b.e.b.ClassNameMapper;

class DefaultClassNameMapper implements ClassNameMapper {
    /**
     * The argument is ignored; GraphMLSerializer passes null.
     */
    DefaultClassNameMapper(Object owner) {
    }

    public String mapClassName(String className, WriteContext context) {
        return className;
    }
}
