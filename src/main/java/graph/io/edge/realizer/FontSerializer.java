/*
 * Writes and reads fonts as "family-STYLE-size" (STYLE is PLAIN, BOLD, ITALIC or BOLDITALIC), the
 * form Font.decode reads.
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;

import java.awt.Font;

final class FontSerializer extends ValueSerializer {
    private static final String[] STYLES = {"PLAIN", "BOLD", "ITALIC", "BOLDITALIC"};

    FontSerializer() {
        super("Font");
    }

    protected Class getValueType(WriteContext context) {
        return Font.class;
    }

    String toText(Object value) {
        Font font = (Font) value;
        return font.getFamily() + "-" + STYLES[font.getStyle() & 3] + "-" + font.getSize();
    }

    Object parseText(String name, String text) {
        return Font.decode(text.trim());
    }
}
