/*
 * Applies the common attributes of a label element that RealizerXml.readLabel offers: textColor;
 * other attributes are left to the label parsers.
 */
package graph.io.edge.realizer;

import app.table.LabelItem;
import b.e.b.input.DeserializationException;

import java.awt.Color;

class LabelAttributeHandler {
    /**
     * The argument is ignored; NodeLabelParser passes null.
     */
    LabelAttributeHandler(Object owner) {
    }

    void handle(LabelItem label, String name, String value) throws DeserializationException {
        if ("textColor".equals(name)) {
            label.setTextColor((Color) new ColorSerializer().parseText(name, value));
        }
    }
}
