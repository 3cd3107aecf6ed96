/*
 * The slider mode names of the read context (SliderModeCodes), the reverse of what RotatedSliderWriter writes:
 * center_slider 0, side_slider 1, single_side_slider 2, and any other mode as its decimal text.
 */
package graph.io.edge.realizer;

import b.e.b.input.DeserializationException;

class DefaultSliderModeCodes implements SliderModeCodes {
    DefaultSliderModeCodes(GraphMLSerializer owner) {
    }

    public byte getSliderMode(String name) throws DeserializationException {
        switch (name) {
            case "center_slider":
                return 0;
            case "side_slider":
                return 1;
            case "single_side_slider":
                return 2;
            default:
                try {
                    return Byte.parseByte(name);
                } catch (NumberFormatException e) {
                    throw new DeserializationException("Unknown slider mode " + name, e);
                }
        }
    }
}
