/*
 * Adds a new NodeGraphicsSerializer for the node-graphics scope on every register call;
 * GraphMLSerializer adds this registrar only for Graph2D graphs.
 */
package graph.io.edge.realizer;

import b.e.b.Scopes;
import b.e.b.a.WriterRegistrar;
import b.e.b.a.WriterRegistration;

class NodeGraphicsRegistrar implements WriterRegistrar {
    private final GraphMLSerializer owner;

    NodeGraphicsRegistrar(GraphMLSerializer graphmlserializer) {
        owner = graphmlserializer;
    }

    public void register(WriterRegistration registration) {
        registration.addWriter(new NodeGraphicsSerializer(), Scopes.NODE_GRAPHICS);
    }
}
