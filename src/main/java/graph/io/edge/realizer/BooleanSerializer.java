/*
 * Converts Boolean values to and from the texts "true" and "false" under the type name "Boolean"
 * handed to ValueSerializer.
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;
import b.e.b.input.DeserializationException;
import app.table.BitWord;

final class BooleanSerializer extends ValueSerializer {
    private static final long KEY = BitWord.of(3763334168096383863L, -2891799667861873574L, null).mix(261171433361053L);

    BooleanSerializer() {
        super("Boolean");
    }

    protected Class getValueType(WriteContext context) {
        long key = KEY ^ 0x870c7d2774cL;
        return ClassRefs.booleanClass == null ? (ClassRefs.booleanClass = ClassRefs.loadClass("java.lang.Boolean")) : ClassRefs.booleanClass;
    }

    String toText(Object value) {
        long key = KEY ^ 0x2831b1ff365L;
        // Only Boolean.TRUE gives "true"; null, Boolean.FALSE or even the String "true" give
        // "false".
        return Boolean.TRUE.equals(value) ? "true" : "false";
    }

    Object parseText(String name, String text) throws DeserializationException {
        long key = KEY ^ 0x52c35945fa08L;
        // Parsing is exact and case-sensitive. Only "true" gives TRUE, while "TRUE", " true", null
        // or any other text give FALSE without an exception.
        return "true".equals(text) ? Boolean.TRUE : Boolean.FALSE;
    }
}
