/*
 * Adds the edge graphics key and the realizer writer, which writes the node and edge realizers
 * with the owner's live serializer list (and the fallback for other edge realizers).
 */
package graph.io.edge.realizer;

import b.e.b.Scopes;
import b.e.b.a.WriterRegistrar;
import b.e.b.a.WriterRegistration;

class RealizerRegistrar implements WriterRegistrar {
    private final GraphMLSerializer owner;

    RealizerRegistrar(GraphMLSerializer owner) {
        this.owner = owner;
    }

    public void register(WriterRegistration registration) {
        registration.addWriter(new EdgeGraphicsSerializer(), Scopes.EDGE_GRAPHICS);
        registration.addValueHandler(new RealizerWriter(GraphMLSerializer.getWriters(owner)));
    }
}
