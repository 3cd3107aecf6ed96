/*
 * Writes and reads Float values as their decimal text.
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;
import b.e.b.input.DeserializationException;

final class FloatSerializer extends ValueSerializer {
    FloatSerializer() {
        super("Float");
    }

    protected Class getValueType(WriteContext context) {
        return Float.class;
    }

    /**
     * String.valueOf uses Float.toString, so 0.1f gives "0.1" and Float.NaN gives "NaN"; parseText
     * reads each of these back.
     */
    String toText(Object value) {
        return String.valueOf(value);
    }

    Object parseText(String name, String text) throws DeserializationException {
        try {
            // Trimming lets padded text such as " 2.5 " parse, and Float.valueOf also takes forms
            // like "2.5f" or "Infinity".
            return Float.valueOf(text.trim());
        } catch (NumberFormatException e) {
            throw new DeserializationException("Not a Float: " + text, e);
        }
    }
}
