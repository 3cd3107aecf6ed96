/*
 * Writes and reads String values as the element text itself.
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;

final class StringSerializer extends ValueSerializer {
    StringSerializer() {
        super("String");
    }

    protected Class getValueType(WriteContext context) {
        return String.class;
    }

    String toText(Object value) {
        return (String) value;
    }

    Object parseText(String name, String text) {
        return text;
    }
}
