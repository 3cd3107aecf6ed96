/*
 * Adds the edge graphics key and the realizer writer, which writes the node and edge realizers
 * with the polyline and bezier edge realizer serializers (and the fallback for other edge
 * realizers).
 */
package graph.io.edge.realizer;

import b.e.b.GraphMLBase;
import b.e.b.Scopes;
import b.e.b.a.WriterRegistrar;
import b.e.b.a.WriterRegistration;

import java.util.Arrays;

class RealizerRegistrar implements WriterRegistrar {
    RealizerRegistrar(GraphMLBase owner) {
    }

    public void register(WriterRegistration registration) {
        registration.addWriter(new EdgeGraphicsSerializer(), Scopes.EDGE_GRAPHICS);
        registration.addValueHandler(new RealizerWriter(Arrays.asList(new PolyLineEdgeRealizerSerializer(), new BezierEdgeRealizerSerializer())));
    }
}
