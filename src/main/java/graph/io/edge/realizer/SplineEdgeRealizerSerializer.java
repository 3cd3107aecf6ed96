/*
 * Reads and writes spline edge realizers; the base content holds all they have.
 */
package graph.io.edge.realizer;

import app.table.SplineEdgePath;

public class SplineEdgeRealizerSerializer extends AbstractEdgeRealizerSerializer {
    public String getEdgeRealizerName() {
        return "SplineEdge";
    }

    public String getNamespaceUri() {
        return RealizerWriter.NS;
    }

    public Class getRealizerClass() {
        return SplineEdgePath.class;
    }
}
