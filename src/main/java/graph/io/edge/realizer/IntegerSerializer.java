/*
 * Writes and reads Integer values as their decimal text.
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;
import b.e.b.input.DeserializationException;

final class IntegerSerializer extends ValueSerializer {
    IntegerSerializer() {
        super("Integer");
    }

    protected Class getValueType(WriteContext context) {
        return Integer.class;
    }

    /**
     * Plain decimal text with no grouping, e.g. -42 gives "-42", which parseText reads back.
     */
    String toText(Object value) {
        return String.valueOf(value);
    }

    Object parseText(String name, String text) throws DeserializationException {
        try {
            // Trimming lets " 7 " parse; text that is not a number, or lies outside int range such
            // as "2147483648", throws NumberFormatException and is rethrown as
            // DeserializationException.
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            throw new DeserializationException("Not a Integer: " + text, e);
        }
    }
}
