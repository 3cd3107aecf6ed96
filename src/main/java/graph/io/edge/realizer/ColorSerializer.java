/*
 * Writes and reads colours as "#RRGGBB", with the alpha appended as "#RRGGBBAA" when the colour is
 * not opaque.
 */
package graph.io.edge.realizer;

import app.serial.ColorEncoder;
import b.e.b.a.WriteContext;
import b.e.b.input.DeserializationException;

import java.awt.Color;

/**
 * Converts java.awt.Color values under the type name Color: toText uses ColorEncoder, and
 * parseText accepts "#" followed by six or eight hex digits.
 */
final class ColorSerializer extends ValueSerializer {
    ColorSerializer() {
        super("Color");
    }

    protected Class getValueType(WriteContext context) {
        return Color.class;
    }

    String toText(Object value) {
        return ColorEncoder.encode((Color) value);
    }

    Object parseText(String name, String text) throws DeserializationException {
        String hex = text.trim();
        if (hex.startsWith("#") && (hex.length() == 7 || hex.length() == 9)) {
            try {
                // Parsed as a long so that eight digits with a high byte above 7F do not overflow
                // int.
                long v = Long.parseLong(hex.substring(1), 16);
                // Six digits use Color(int), which is opaque; eight are split by shifts, so
                // "#FF000080" gives red 255, green 0, blue 0, alpha 128.
                return hex.length() == 7 ? new Color((int) v) : new Color((int) (v >>> 24), (int) (v >>> 16) & 0xff, (int) (v >>> 8) & 0xff, (int) v & 0xff);
            } catch (NumberFormatException e) {
                // reported below
            }
        }
        throw new DeserializationException("Not a colour: " + text);
    }
}
