/*
 * Writes and reads the XML every edge realizer shares, inside the element the subclass names
 * (<getEdgeRealizerName()> in getNamespaceUri()): <Path sx sy tx ty> with one <Point x y/> per
 * bend (end points as offsets from the node centres), <LineStyle color width type/> (the type
 * named by EdgeSerializer.lineTypeName), <Arrows source target/> (arrow names) and the labels,
 * which the label writer B of the context writes as <EdgeLabel> elements. Subclasses add their own
 * elements after these. Reading is done in two steps: parseRealizer creates the realizer, then
 * readRealizerContent fills it in. A serializer is an entry of both of GraphMLSerializer's lists.
 */
package graph.io.edge.realizer;

import app.geom.Point;
import app.table.Arrow;
import app.table.BendCursor;
import app.table.ControlPoint;
import app.table.EdgeLabel;
import app.table.EdgePath;
import app.table.LineStroke;
import app.graphml.EdgeSerializer;
import b.e.b.a.B;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlWriter;
import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;

import java.awt.Color;
import java.lang.reflect.Field;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class AbstractEdgeRealizerSerializer implements SerializerEntry, DeserializerEntry {
    public abstract String getEdgeRealizerName();

    public abstract String getNamespaceUri();

    /**
     * The realizer class this serializer writes and creates; null when it stands for no single
     * class.
     */
    public abstract Class getRealizerClass();

    /**
     * Whether a realizer that no serializer knows may be written by this one instead of failing the
     * write. A serializer of one realizer class never stands in.
     */
    public boolean shouldIgnoreUnknownRealizers(EdgePath realizer, WriteContext context) {
        return false;
    }

    public void writeRealizerContent(EdgePath realizer, XmlWriter writer, WriteContext context) throws WriteException {
        String ns = RealizerWriter.NS;
        Point source = realizer.getSourcePoint();
        Point target = realizer.getTargetPoint();
        writer.writeStartElement("Path", ns).writeAttribute("sx", source.x).writeAttribute("sy", source.y)
                .writeAttribute("tx", target.x).writeAttribute("ty", target.y);
        for (BendCursor bc = realizer.bends(); bc.ok(); bc.next()) {
            ControlPoint bend = bc.bend();
            writer.writeStartElement("Point", ns).writeAttribute("x", bend.getX()).writeAttribute("y", bend.getY()).writeEndElement();
        }
        writer.writeEndElement();
        Color color = realizer.getLineColor();
        writer.writeStartElement("LineStyle", ns).writeAttribute("color", RealizerWriter.colorText(color))
                .writeAttribute("width", (double) realizer.getLineStroke().getLineWidth())
                .writeAttribute("type", EdgeSerializer.lineTypeName(realizer.getLineStroke().getStyle())).writeEndElement();
        writer.writeStartElement("Arrows", ns).writeAttribute("source", realizer.getSourceArrow().getName())
                .writeAttribute("target", realizer.getTargetArrow().getName()).writeEndElement();
        B labels = (B) context.lookup(B.class);
        if (labels != null) {
            for (int i = 0; i < realizer.labelCount(); i++) {
                labels.write(realizer.getLabel(i), context);
            }
        }
    }

    /**
     * Reads what writeRealizerContent wrote; elements it does not know are left to the subclass.
     * Labels come from the deserializers of the context. The line width is read in whole units;
     * without a type the realizer keeps its line style.
     */
    public void readRealizerContent(EdgePath realizer, Node node, ReadContext context) throws DeserializationException {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() != Node.ELEMENT_NODE || !RealizerWriter.NS.equals(child.getNamespaceURI())) {
                continue;
            }
            Element e = (Element) child;
            String name = e.getLocalName();
            if ("Path".equals(name)) {
                realizer.setSourcePoint(new Point(number(e, "sx"), number(e, "sy")));
                realizer.setTargetPoint(new Point(number(e, "tx"), number(e, "ty")));
                realizer.clearBends();
                for (Node p = e.getFirstChild(); p != null; p = p.getNextSibling()) {
                    if ("Point".equals(p.getLocalName())) {
                        realizer.appendBend(number((Element) p, "x"), number((Element) p, "y"));
                    }
                }
            } else if ("LineStyle".equals(name)) {
                realizer.setLineColor(e.hasAttribute("color") ? (Color) new ColorSerializer().parseText(name, e.getAttribute("color")) : null);
                if (e.hasAttribute("width")) {
                    realizer.setLineStroke(LineStroke.of((int) Math.round(number(e, "width")),
                            e.hasAttribute("type") ? lineType(e.getAttribute("type")) : realizer.getLineStroke().getStyle()));
                }
            } else if ("Arrows".equals(name)) {
                realizer.setSourceArrow(arrow(e.getAttribute("source")));
                realizer.setTargetArrow(arrow(e.getAttribute("target")));
            } else if ("EdgeLabel".equals(name)) {
                Object label = context.deserialize(e);
                if (label instanceof EdgeLabel) {
                    realizer.addLabel((EdgeLabel) label);
                }
            }
        }
    }

    /**
     * A new realizer of getRealizerClass(), made with its no-argument constructor.
     */
    public EdgePath parseRealizer(Node node, ReadContext context) throws DeserializationException {
        Class type = getRealizerClass();
        if (type == null) {
            throw new DeserializationException("No realizer class for " + getEdgeRealizerName());
        }
        try {
            return (EdgePath) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DeserializationException("Cannot create " + type.getName(), e);
        }
    }

    private static double number(Element e, String attribute) throws DeserializationException {
        try {
            return Double.parseDouble(e.getAttribute(attribute));
        } catch (NumberFormatException ex) {
            throw new DeserializationException("Bad \"" + attribute + "\" of " + e.getLocalName() + ": " + e.getAttribute(attribute), ex);
        }
    }

    /**
     * The line style of that EdgeSerializer.lineTypeName; 0 (solid) for an unknown name.
     */
    static byte lineType(String name) {
        for (byte style = 3; style > 0; style--) {
            if (EdgeSerializer.lineTypeName(style).equals(name)) {
                return style;
            }
        }
        return 0;
    }

    /**
     * The arrow constant of that name; NONE for an unknown name.
     */
    public static Arrow arrow(String name) {
        for (Field f : Arrow.class.getFields()) {
            try {
                if (f.getType() == Arrow.class && ((Arrow) f.get(null)).getName().equals(name)) {
                    return (Arrow) f.get(null);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return Arrow.NONE;
    }
}
