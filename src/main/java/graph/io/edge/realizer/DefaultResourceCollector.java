/*
 * Collects the shared resources of one write, each value once, with the ids "r0", "r1", ... in
 * the order the values were added.
 */
package graph.io.edge.realizer;

import b.e.b.a.OutputSerializer;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class DefaultResourceCollector implements ResourceCollector {
    private final Map<Object, ResourceItem> resources = new LinkedHashMap<>();
    private final Map<Object, ResourceItem> byValue = new IdentityHashMap<>();

    /**
     * The argument is ignored; GraphMLSerializer passes null.
     */
    DefaultResourceCollector(Object owner) {
    }

    public String addResource(Object value, String label, OutputSerializer handler) {
        ResourceItem item = byValue.get(value);
        if (item == null) {
            item = new ResourceEntry("r" + resources.size(), label, handler, value);
            byValue.put(value, item);
            resources.put(item.getId(), item);
        }
        return item.getId();
    }

    public Collection getResources() {
        return Collections.unmodifiableCollection(resources.values());
    }
}
