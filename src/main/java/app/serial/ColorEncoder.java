/*
 * Gives a colour as text: "#RRGGBB" in upper-case hex, with the alpha appended as "AA" when the
 * colour is not opaque.
 */
package app.serial;

import java.awt.Color;

public final class ColorEncoder {
	private ColorEncoder() {
	}

	public static String encode(Color color) {
		String text = String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
		return color.getAlpha() == 255 ? text : text + String.format("%02X", color.getAlpha());
	}
}
