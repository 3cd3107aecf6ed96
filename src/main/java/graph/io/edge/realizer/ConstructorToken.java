/*
 * The argument of the package constructors whose no-argument constructor is private;
 * callers pass null.
 */
package graph.io.edge.realizer;

final class ConstructorToken {
    private ConstructorToken() {
    }
}
