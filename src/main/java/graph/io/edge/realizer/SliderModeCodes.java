/*
 * Gives the mode byte of a rotated slider mode name; found in the read context under this
 * interface.
 */
package graph.io.edge.realizer;

import b.e.b.input.DeserializationException;

interface SliderModeCodes {
    byte getSliderMode(String name) throws DeserializationException;
}
