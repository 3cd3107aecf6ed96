/*
 * Writes the attributes every label shares: its text, when it has one, and its text colour, when
 * it is not the default black. Subclasses add the placement of their kind of label.
 */
package app.graphml;

import app.serial.ColorEncoder;
import app.table.LabelItem;

import java.awt.Color;
import java.io.IOException;

public class LabelSerializer implements ObjectSerializer {
	public void write(Object o, XmlWriter writer) throws IOException {
		LabelItem label = (LabelItem) o;
		if (label.getText().length() > 0)
			writer.writeAttribute("text", label.getText());
		Color color = label.getTextColor();
		if (color != null && !color.equals(Color.black))
			writer.writeAttribute("textColor", ColorEncoder.encode(color));
	}
}
