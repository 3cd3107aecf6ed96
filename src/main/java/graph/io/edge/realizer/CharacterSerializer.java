/*
 * Converts Character values to and from their one-character text under the type name "Text".
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;
import b.e.b.input.DeserializationException;

final class CharacterSerializer extends ValueSerializer {
    CharacterSerializer() {
        super("Text");
    }

    protected Class getValueType(WriteContext context) {
        return Character.class;
    }

    String toText(Object value) {
        return value.toString();
    }

    Object parseText(String name, String text) throws DeserializationException {
        if (text.length() != 1) {
            throw new DeserializationException("Not one character: " + text);
        }
        return text.charAt(0);
    }
}
