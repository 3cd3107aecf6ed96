/*
 * Reads the node graphics data (the key typed "nodegraphics") into the realizer of the node:
 * <NodeRealizer class> with <Geometry x y width height/>, <Fill color/>, <BorderStyle color width
 * type/> and the <NodeLabel> elements, which the read context deserializes while the realizer is
 * kept under ContextKeys.realizerKey. A configurable realizer also gets its data through the a3
 * reader. A class that cannot be made gives a copy of the graph's default realizer when the read
 * property IGNORE_UNKNOWN_REALIZERS is TRUE, and fails the read otherwise. A table realizer gets
 * the lines of its <Table> (registered as the F of the read context), and its labels at lines are
 * read by the table label parser.
 */
package graph.io.edge.realizer;

import app.graph.Node2;
import app.table.GenericNodeRealizer;
import app.table.Graph2D;
import app.table.LineStroke;
import app.table.group.GroupRealizer;
import b.e.b.input.DeserializationException;
import b.e.b.input.ElementReader;
import b.e.b.input.ParseEvent;
import b.e.b.input.Phase;
import b.e.b.input.ReadContext;
import b.e.b.input.ReadRegistry;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class NodeRealizer implements ElementReader {
    /**
     * Whether the key definition is one of node graphics.
     */
    boolean matchesAttributes(NamedNodeMap attributes) {
        Node type = attributes.getNamedItem(RealizerWriter.TYPE_ATTR);
        return type != null && "nodegraphics".equals(type.getNodeValue());
    }

    public Phase getPhase() {
        return Phase.ELEMENT;
    }

    public void read(ReadContext context, Node data) throws DeserializationException {
        Node element = data.getFirstChild();
        while (element != null && !RealizerXml.is(element, "NodeRealizer")) {
            element = element.getNextSibling();
        }
        if (element == null || !(context.getCurrentOwner() instanceof Node2)) {
            return;
        }
        Graph2D graph = (Graph2D) context.getGraph();
        app.table.NodeRealizer realizer = create(((Element) element).getAttribute("class"), graph, context);
        a3 data3 = (a3) context.lookup(a3.class);
        if (realizer instanceof GenericNodeRealizer && data3 != null) {
            data3.readData(element, (GenericNodeRealizer) realizer, context);
        }
        while (realizer.labelCount() > 0) {
            realizer.removeLabel(0);
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (RealizerXml.is(child, "Table") && realizer instanceof GroupRealizer) {
                ((ReadRegistry) context).register(F.class, new TableLines(child, (GroupRealizer) realizer));
            } else if (RealizerXml.is(child, "NodeLabel") && realizer instanceof GroupRealizer
                    && ParameterizedNodeLabelParser.isCustomLabelModel(child)) {
                ParseEvent label = new ParseEvent(child, context);
                new ParameterizedNodeLabelParser((GroupRealizer) realizer).parse(label);
                realizer.addLabel((app.table.NodeLabel) label.getResult());
            } else if (RealizerXml.is(child, "Geometry")) {
                realizer.setFrame(RealizerXml.number(child, "x"), RealizerXml.number(child, "y"),
                        RealizerXml.number(child, "width"), RealizerXml.number(child, "height"));
            } else if (RealizerXml.is(child, "Fill")) {
                realizer.setFillColor(color(child));
            } else if (RealizerXml.is(child, "BorderStyle")) {
                realizer.setLineColor(color(child));
                if (((Element) child).hasAttribute("width")) {
                    realizer.setLineStyle(LineStroke.of((int) Math.round(RealizerXml.number(child, "width")),
                            AbstractEdgeRealizerSerializer.lineType(((Element) child).getAttribute("type"))));
                }
            } else if (RealizerXml.is(child, "NodeLabel")) {
                context.setProperty(ContextKeys.realizerKey, realizer);
                context.deserialize(child);
                context.setProperty(ContextKeys.realizerKey, null);
            }
        }
        graph.setNodeRealizer((Node2) context.getCurrentOwner(), realizer);
    }

    public void finish(ReadContext context) {
    }

    private static app.table.NodeRealizer create(String className, Graph2D graph, ReadContext context) throws DeserializationException {
        aQ classes = (aQ) context.lookup(aQ.class);
        try {
            Class type = classes != null ? classes.resolveClass(className) : Class.forName(className);
            return (app.table.NodeRealizer) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            if (ContextProperties.isTrue(context, ContextProperties.IGNORE_UNKNOWN_REALIZERS)) {
                return graph.getDefaultNodeRealizer().createCopy();
            }
            throw new DeserializationException("Unknown node realizer " + className, e);
        }
    }

    private static Color color(Node element) throws DeserializationException {
        Element e = (Element) element;
        return e.hasAttribute("color") ? (Color) new ColorSerializer().parseText("color", e.getAttribute("color")) : null;
    }
}
