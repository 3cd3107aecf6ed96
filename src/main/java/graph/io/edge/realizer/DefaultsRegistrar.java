/*
 * Adds a ResourcesSerializer for the resources scope only when the write context holds an object
 * under the class loaded from "graph.io.edge.realizer.ResourceCollector". GraphMLSerializer.configureOutputLookup registers a
 * DefaultResourceCollector there for every graph.
 */
package graph.io.edge.realizer;

import b.e.b.Scopes;
import b.e.b.a.WriterRegistrar;
import b.e.b.a.WriterRegistration;
import app.table.BitWord;

class DefaultsRegistrar implements WriterRegistrar {
    private final GraphMLSerializer owner;
    private static final long KEY = BitWord.of(248962734166611903L, -7970622356484181476L, null).mix(33401978702520L);

    DefaultsRegistrar(GraphMLSerializer graphmlserializer) {
        owner = graphmlserializer;
    }

    public void register(WriterRegistration registration) {
        long key = KEY ^ 0x24ac0137e4edL;
        // The class is loaded once and then reused from a static field of GraphMLSerializer.
        if(registration.getContext().lookup(GraphMLSerializer.resourcesClass == null ? (GraphMLSerializer.resourcesClass = GraphMLSerializer.loadClass("graph.io.edge.realizer.ResourceCollector")) : GraphMLSerializer.resourcesClass) != null)
            registration.addWriter(new ResourcesSerializer(null), Scopes.RESOURCES);
    }
}
