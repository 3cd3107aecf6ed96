/*
 * Writes RotatedSliderModel and RotatedSliderParameter items as elements in the yworks graphml
 * namespace and marks the event handled. Other items are left untouched for other serializers.
 * serialize dispatches on the item's type, and the protected write methods can be overridden to
 * change the element layout.
 */
package graph.io.edge.realizer;

import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlWriter;
import b.labeling.RotatedSliderModel;
import b.labeling.RotatedSliderParameter;
import app.table.BitWord;

public class RotatedSliderWriter implements OutputSerializer {
    private static final long KEY = BitWord.of(-7983901365705528958L, 7282175777691007601L, null).mix(236932894898749L);

    public void serialize(SerializationEvent event) throws WriteException {
        Object obj = event.getItem();
        if(obj instanceof RotatedSliderModel) {
            writeRotatedSliderModel((RotatedSliderModel)obj, event.getWriter(), event.getContext());
            event.setHandled(true);
            if(TableSource.flag == 0)
                return;
        }
        if(obj instanceof RotatedSliderParameter) {
            writeSliderParameter((RotatedSliderParameter)obj, event.getWriter(), event.getContext());
            event.setHandled(true);
        }
    }

    /**
     * Writes ratio, segment and invertingSign in that order, all always present, then closes the
     * element.
     */
    protected void writeSliderParameter(RotatedSliderParameter slider, XmlWriter writer, WriteContext context) {
        long key = KEY ^ 0x5706c25cfce1L;
        writer.writeStartElement("RotatedSliderEdgeLabelModelParameter", "http://www.yworks.com/xml/graphml");
        writer.writeAttribute("ratio", slider.getRatio());
        writer.writeAttribute("segment", slider.getSegment());
        writer.writeAttribute("invertingSign", slider.isInvertingSign());
        writer.writeEndElement();
    }

    /**
     * Every attribute is always written except autoFlippingEnabled.
     */
    protected void writeRotatedSliderModel(RotatedSliderModel slider, XmlWriter writer, WriteContext context) {
        long key = KEY ^ 0x6681c15fd25dL;
        writer.writeStartElement("RotatedSliderEdgeLabelModel", "http://www.yworks.com/xml/graphml");
        writer.writeAttribute("angle", slider.getAngle());
        writer.writeAttribute("autoRotationEnabled", slider.isAutoRotationEnabled());
        // autoFlippingEnabled is left out when false, unlike the other boolean attributes, which
        // are always written.
        if(slider.isAutoFlippingEnabled())
            writer.writeAttribute("autoFlippingEnabled", true);
        writer.writeAttribute("distance", slider.getDistance());
        writer.writeAttribute("distanceRelativeToEdge", slider.isDistanceRelativeToEdge());
        // The mode byte is written as a name through sliderTypeName.
        writer.writeAttribute("mode", sliderTypeName(slider.getMode()));
        writer.writeEndElement();
    }

    /**
     * Maps mode 0 to center_slider, 1 to side_slider and 2 to single_side_slider. Any other byte
     * falls through to its decimal text, so 5 becomes "5" and -1 becomes "-1".
     */
    private static String sliderTypeName(byte ordinal) {
        long key = KEY ^ 0x7d5552a57995L;
        switch(ordinal) {
            case 0:
                return "center_slider";

            case 1:
                return "side_slider";

            case 2:
                return "single_side_slider";
        }
        return Byte.toString(ordinal);
    }
}
