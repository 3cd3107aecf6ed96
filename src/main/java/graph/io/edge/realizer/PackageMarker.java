/*
 * Empty package-private class that declares no fields, methods or behavior.
 */
package graph.io.edge.realizer;

class PackageMarker {
}
