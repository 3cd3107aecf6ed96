/*
 * Adds the writers of the graph model around the realizers: the port graphics and port user data
 * keys, with the ports of the node realizers made known to the GraphML core, and the graph's
 * post-processor key.
 */
package graph.io.edge.realizer;

import app.graph.Node2;
import app.table.Graph2D;
import b.e.b.GraphMLBase;
import b.e.b.Scopes;
import b.e.b.a.PortProvider;
import b.e.b.a.WriterRegistrar;
import b.e.b.a.WriterRegistration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ModelRegistrar implements WriterRegistrar {
    ModelRegistrar(GraphMLBase owner) {
    }

    public void register(WriterRegistration registration) {
        Graph2D graph = (Graph2D) registration.getContext().getGraph();
        registration.register(PortProvider.class, (PortProvider) node -> {
            List ports = new ArrayList();
            for (Iterator it = graph.getNodeRealizer((Node2) node).ports(); it.hasNext();) {
                ports.add(it.next());
            }
            return ports;
        });
        registration.addWriter(new PortGraphicsSerializer(), Scopes.PORT);
        registration.addWriter(new PortUserDataSerializer(), Scopes.PORT);
        registration.addWriter(new PostProcessorSerializer(), Scopes.GRAPH);
    }
}
