/*
 * Reading helpers of the realizer XML: the namespace of its elements, the common attributes and
 * the text of a label, a label icon given as the id of a shared resource, label bounds, element
 * tests, number attributes and colour attributes.
 */
package graph.io.edge.realizer;

import app.geom.AnchoredBox;
import app.table.LabelItem;
import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;

import java.awt.Color;

import javax.swing.Icon;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class RealizerXml {
    /**
     * The namespace of the realizer elements.
     */
    public static final String NS = RealizerWriter.NS;

    private RealizerXml() {
    }

    /**
     * Sets the label text from the element's own text (the text of child elements is not part of
     * it) and offers each attribute to the handler.
     */
    static void readLabel(Node node, LabelItem label, LabelAttributeHandler handler, ReadContext context) throws DeserializationException {
        StringBuilder text = new StringBuilder();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(child.getNodeValue());
            }
        }
        label.setText(text.toString());
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            handler.handle(label, attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
    }

    /**
     * The icon whose resource id the attribute holds; null without the attribute.
     */
    static Icon readIcon(Node node, String attribute, ReadContext context) throws DeserializationException {
        Node id = node.getAttributes().getNamedItem(attribute);
        if (id == null) {
            return null;
        }
        ResourceRegistry resources = (ResourceRegistry) context.lookup(ResourceRegistry.class);
        if (resources == null) {
            throw new DeserializationException("No resources to resolve icon " + id.getNodeValue());
        }
        return (Icon) resources.resolve(id.getNodeValue(), null, Icon.class, context);
    }

    /**
     * The upright box at x, y (upper-left corner) of the size the width and height attributes give,
     * or the given size without them; null without x or y.
     */
    static AnchoredBox readBounds(Node node, double width, double height) {
        Element e = (Element) node;
        if (!e.hasAttribute("x") || !e.hasAttribute("y")) {
            return null;
        }
        double w = e.hasAttribute("width") ? Double.parseDouble(e.getAttribute("width")) : width;
        double h = e.hasAttribute("height") ? Double.parseDouble(e.getAttribute("height")) : height;
        return new AnchoredBox(Double.parseDouble(e.getAttribute("x")), Double.parseDouble(e.getAttribute("y")) + h, w, h);
    }

    /**
     * Whether the node is an element of that local name in the realizer namespace.
     */
    static boolean is(Node node, String localName) {
        return node.getNodeType() == Node.ELEMENT_NODE && localName.equals(node.getLocalName()) && NS.equals(node.getNamespaceURI());
    }

    static double number(Node element, String attribute) throws DeserializationException {
        String text = ((Element) element).getAttribute(attribute);
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new DeserializationException("Bad \"" + attribute + "\" of " + element.getLocalName() + ": " + text, e);
        }
    }

    /**
     * The colour of the color attribute; null without it.
     */
    static Color color(Node element) throws DeserializationException {
        Element e = (Element) element;
        return e.hasAttribute("color") ? (Color) new ColorSerializer().parseText("color", e.getAttribute("color")) : null;
    }
}
