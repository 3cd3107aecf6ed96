/*
 * Reads what RotatedSliderWriter writes: <RotatedSliderEdgeLabelModel angle autoRotationEnabled
 * [autoFlippingEnabled] distance distanceRelativeToEdge mode/> as a RotatedSliderModel (the mode
 * name through the SliderModeCodes of the read context) and <RotatedSliderEdgeLabelModelParameter ratio segment
 * invertingSign/> as a RotatedSliderParameter.
 */
package graph.io.edge.realizer;

import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;
import b.labeling.RotatedSliderModel;
import b.labeling.RotatedSliderParameter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class SliderReader implements ValueDeserializer {
    SliderReader(GraphMLSerializer owner) {
    }

    public void parse(ParseEvent event) throws DeserializationException {
        Node n = event.getXmlNode();
        if (RealizerXml.is(n, "RotatedSliderEdgeLabelModel")) {
            Element e = (Element) n;
            // The read context must supply SliderModeCodes; it turns the mode name into its byte
            // and may throw DeserializationException for a name it does not know.
            SliderModeCodes modes = (SliderModeCodes) event.getContext().lookup(SliderModeCodes.class);
            // The constructor takes mode, angle and distance, then the flags
            // distanceRelativeToEdge, autoRotationEnabled and autoFlippingEnabled, an order
            // different from the element's attributes.
            event.setResult(new RotatedSliderModel(modes.getSliderMode(e.getAttribute("mode")), RealizerXml.number(e, "angle"),
                    RealizerXml.number(e, "distance"), flag(e, "distanceRelativeToEdge"), flag(e, "autoRotationEnabled"),
                    flag(e, "autoFlippingEnabled")));
        } else if (RealizerXml.is(n, "RotatedSliderEdgeLabelModelParameter")) {
            Element e = (Element) n;
            // segment is parsed as a double and cut toward zero, so "2.9" gives segment 2; ratio
            // stays a double.
            event.setResult(new RotatedSliderParameter((int) RealizerXml.number(e, "segment"), RealizerXml.number(e, "ratio"),
                    flag(e, "invertingSign")));
        }
    }

    /**
     * Any value other than "true", ignoring case, reads as false, and so does a missing attribute;
     * this gives the optional autoFlippingEnabled its default.
     */
    private static boolean flag(Element e, String attribute) {
        return Boolean.parseBoolean(e.getAttribute(attribute));
    }
}
