/*
 * Class cache of the value serializers, filled on first use by the "field == null ? (field =
 * loadClass(...)) : field" pattern at the call sites.
 */
package graph.io.edge.realizer;

final class ClassRefs {
    static Class booleanClass;

    private ClassRefs() {
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
