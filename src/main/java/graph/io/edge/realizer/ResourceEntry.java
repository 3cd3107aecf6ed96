/*
 * Holds one resource: its id, label, the OutputSerializer that writes it, and its value. All are
 * set in the constructor and never changed afterward.
 */
package graph.io.edge.realizer;

import b.e.b.a.OutputSerializer;

class ResourceEntry implements ResourceItem {
    private String id;
    private OutputSerializer handler;
    private String label;
    private Object value;

    public String getLabel() {
        return label;
    }

    /**
     * Arguments come in the order id, label, handler, value; swapping the two strings compiles
     * silently.
     */
    public ResourceEntry(String id, String label, OutputSerializer handler, Object value) {
        this.value = value;
        this.id = id;
        this.handler = handler;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public OutputSerializer getHandler() {
        return handler;
    }

    public Object getValue() {
        return value;
    }

}
