/*
 * Writes and reads Long values as their decimal text.
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;
import b.e.b.input.DeserializationException;

final class LongSerializer extends ValueSerializer {
    LongSerializer() {
        super("Long");
    }

    protected Class getValueType(WriteContext context) {
        return Long.class;
    }

    /**
     * Long's decimal form, e.g. 9000000000L gives "9000000000", beyond int range, which parseText
     * reads back.
     */
    String toText(Object value) {
        return String.valueOf(value);
    }

    Object parseText(String name, String text) throws DeserializationException {
        try {
            // Surrounding whitespace is trimmed; empty, non-numeric or out-of-range text such as
            // "9223372036854775808" becomes a DeserializationException that keeps the text and the
            // cause.
            return Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            throw new DeserializationException("Not a Long: " + text, e);
        }
    }
}
