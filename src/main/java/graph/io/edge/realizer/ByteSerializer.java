/*
 * Writes and reads Byte values as their decimal text.
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;
import b.e.b.input.DeserializationException;

/**
 * Converts Byte values to their decimal text and back under the type name Byte.
 */
final class ByteSerializer extends ValueSerializer {
    ByteSerializer() {
        super("Byte");
    }

    protected Class getValueType(WriteContext context) {
        return Byte.class;
    }

    String toText(Object value) {
        return String.valueOf(value);
    }

    Object parseText(String name, String text) throws DeserializationException {
        try {
            // Whitespace is trimmed first; text that is not a whole number from -128 to 127, such
            // as "300" or "1.5", fails with the text kept in the message.
            return Byte.valueOf(text.trim());
        } catch (NumberFormatException e) {
            throw new DeserializationException("Not a Byte: " + text, e);
        }
    }
}
