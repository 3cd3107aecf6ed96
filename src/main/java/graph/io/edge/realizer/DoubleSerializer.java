/*
 * Writes and reads Double values as their decimal text.
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;
import b.e.b.input.DeserializationException;

/**
 * Converts Double values to their decimal text and back under the type name Double.
 */
final class DoubleSerializer extends ValueSerializer {
    DoubleSerializer() {
        super("Double");
    }

    protected Class getValueType(WriteContext context) {
        return Double.class;
    }

    String toText(Object value) {
        return String.valueOf(value);
    }

    Object parseText(String name, String text) throws DeserializationException {
        try {
            // Whitespace is trimmed; Double.valueOf also takes "NaN", "Infinity" and "1e3", so
            // every value toText writes reads back.
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            throw new DeserializationException("Not a Double: " + text, e);
        }
    }
}
