/*
 * Reads the node graphics data (the key typed "nodegraphics") into the realizer of the node:
 * <NodeRealizer class>, whose child elements are each read by the newest part entry of the owner's
 * live deserializer list that can read it (RealizerHandler.readParts); the realizer's own labels
 * are dropped first. AttributeMapHandler hands the list over. A configurable realizer also gets
 * its data through the NodeDataReader. A class that cannot be made gives a copy of the graph's default
 * realizer when the read property IGNORE_UNKNOWN_REALIZERS is TRUE, and fails the read otherwise.
 */
package graph.io.edge.realizer;

import app.graph.Node2;
import app.table.GenericNodeRealizer;
import app.table.Graph2D;
import b.e.b.input.DeserializationException;
import b.e.b.input.ElementReader;
import b.e.b.input.Phase;
import b.e.b.input.ReadContext;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class NodeRealizerReader implements ElementReader {
    /**
     * The owner's live deserializer list.
     */
    List<DeserializerEntry> readers;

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
        NodeDataReader dataReader = (NodeDataReader) context.lookup(NodeDataReader.class);
        if (realizer instanceof GenericNodeRealizer && dataReader != null) {
            dataReader.readData(element, (GenericNodeRealizer) realizer, context);
        }
        while (realizer.labelCount() > 0) {
            realizer.removeLabel(0);
        }
        RealizerHandler.readParts(readers, realizer, element, context);
        graph.setNodeRealizer((Node2) context.getCurrentOwner(), realizer);
    }

    public void finish(ReadContext context) {
    }

    private static app.table.NodeRealizer create(String className, Graph2D graph, ReadContext context) throws DeserializationException {
        ClassNameResolver classes = (ClassNameResolver) context.lookup(ClassNameResolver.class);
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
}
