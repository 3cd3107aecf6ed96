/*
 * Parses a NodeLabel XML element into a NodeLabel. parse checks the element's name and namespace,
 * createLabelPrototype builds the label, and parseLabelBody fills it in. When the parse context
 * holds a NodeRealizer for a node of a Graph2D, the label is created by that realizer and
 * added to it. Otherwise a detached label is built. The body is filled in a fixed order: icon,
 * common label attributes, label model and position, geometry, then border distance. Subclasses
 * replace createLabelPrototype or parseModelAttributes to change how labels are made or how their
 * model is chosen.
 */
package graph.io.edge.realizer;

import app.graph.BaseGraph;
import app.graph.Node2;
import b.e.b.input.ReadContext;
import b.e.b.input.ParseEvent;
import b.e.b.input.DeserializationException;
import b.e.b.input.ValueDeserializer;
import b.e.b.input.XmlUtil;
import b.e.support.LabelModelNames;
import app.geom.AnchoredBox;
import app.table.BitWord;
import app.table.GenericNodeRealizer;
import app.table.Graph2D;
import app.table.NodeRealizer;
import app.table.NodeLabel;
import app.hierarchy.view.GroupRealizer;
import app.hierarchy.view.GroupNodePainter;
import app.hierarchy.view.GroupNode;
import app.layout.NodeLabelModel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class NodeLabelParser implements ValueDeserializer {
    /**
     * hash map for model position -> byte code
     */
    final static Map modelPositions;

    /**
     * hash map for model name -> byte code
     */
    final static Map modelCodes;
    /**
     * Cached Class for the name loaded in isFreeLabelModel, filled on first use.
     */
    static Class labelPainterClass = null;
    static Class graphClass = null;
    private static final long seed = BitWord.of(4717569860848703120L, 8424411614092789765L, null).mix(254443343762743L);

    static {
        long seedMask = seed ^ 0x4b07ec8cfe4fL;
        modelPositions = new HashMap<String, Object>();
        // modelCodes is shared with LabelModelNames rather than built here, while modelPositions
        // is filled below.
        modelCodes = LabelModelNames.MODEL_CODES;
        // Keys are the values allowed in the modelPosition attribute; a value with no entry leaves
        // the label's position unchanged.
        modelPositions.put("n", new Byte((byte) 108));
        modelPositions.put("nw", new Byte((byte) 104));
        modelPositions.put("ne", new Byte((byte) 105));
        modelPositions.put("w", new Byte((byte) 111));
        modelPositions.put("e", new Byte((byte) 110));
        modelPositions.put("sw", new Byte((byte) 107));
        modelPositions.put("s", new Byte((byte) 109));
        modelPositions.put("se", new Byte((byte) 106));
        modelPositions.put("c", new Byte((byte) 100));
        modelPositions.put("t", new Byte((byte) 102));
        modelPositions.put("tl", new Byte((byte) 117));
        modelPositions.put("tr", new Byte((byte) 118));
        modelPositions.put("r", new Byte((byte) 116));
        modelPositions.put("l", new Byte((byte) 115));
        modelPositions.put("bl", new Byte((byte) 119));
        modelPositions.put("b", new Byte((byte) 101));
        modelPositions.put("br", new Byte((byte) 120));
        modelPositions.put("anywhere", new Byte((byte) 114));
        modelPositions.put("dynamic", new Byte((byte) 112));
    }

    public NodeLabelParser() {
    }

    protected void parseLabelBody(ReadContext reader, Node labelNode, NodeLabel labelPrototype)
            throws DeserializationException {
        long seedMask = seed ^ 0x50aa10773ac3L;
        this.parseIcon(reader, labelNode, labelPrototype);
        // Model attributes are parsed before geometry because parseLabelGeometry reads the model
        // set there.
        RealizerXml.readLabel(labelNode, labelPrototype, new LabelAttributeHandler(null), reader);
        this.parseModelAttributes(reader, labelNode, labelPrototype);
        this.parseLabelGeometry(reader, labelNode, labelPrototype);
        NamedNodeMap attrs = labelNode.getAttributes();
        Node node;
        // Applied last, so an explicit borderDistance overrides the 0.0 that createLabelPrototype
        // sets for the first label of a free-model realizer.
        if ((node = attrs.getNamedItem("borderDistance")) != null) {
            labelPrototype.setDistance(Double.parseDouble(node.getNodeValue()));
        }
    }

    /**
     * A missing icon leaves whatever icon the prototype already had.
     */
    protected void parseIcon(ReadContext reader, Node labelNode, NodeLabel labelPrototype)
            throws DeserializationException {
        long seedMask = seed ^ 0x531fa85ee3b6L;
        Icon icon = RealizerXml.readIcon(labelNode, "icon", reader);
        if (icon != null) {
            labelPrototype.setIcon(icon);
        }
    }

    /**
     * Runs only for model 4 and only when the label belongs to a realizer. The bounds are read
     * using that realizer's width and height, then the label's own model turns them into a model
     * parameter. A missing bounds result leaves the parameter unchanged.
     */
    private void parseLabelGeometry(ReadContext reader, Node labelNode, NodeLabel labelPrototype) {
        if (labelPrototype.getModel() == 4) {
            NodeRealizer realizer = labelPrototype.getRealizer();
            if (realizer != null) {
                AnchoredBox geometry = RealizerXml.readBounds(labelNode, realizer.getWidth(),
                        realizer.getHeight());
                if (geometry != null) {
                    labelPrototype.setModelParameter(labelPrototype.getLabelModel().createModelParameter(geometry, realizer));
                }
            }
        }
    }

    /**
     * Without a modelName attribute nothing changes, and modelPosition is ignored as well. For
     * "custom", the first element inside the LabelModel and ModelParameter children is
     * deserialized. If the result is not a LabelModel, which includes a missing child, the method
     * returns without setting anything.
     */
    protected void parseModelAttributes(ReadContext reader, Node labelNode, NodeLabel labelPrototype)
            throws DeserializationException {
        long seedMask = seed ^ 0x7ac1bff768c6L;
        NamedNodeMap attrs = labelNode.getAttributes();
        Node node;
        if ((node = attrs.getNamedItem("modelName")) != null) {
            String argument = node.getNodeValue();
            if ("custom".equals(argument)) {
                node = XmlUtil.getChildElement(labelNode,
                        "LabelModel",
                        "http://www.yworks.com/xml/graphml");
                final Object labelModel = node != null ?
                        reader.deserialize(XmlUtil.getFirstElementChild(node)) : null;
                node = XmlUtil.getChildElement(labelNode,
                        "ModelParameter",
                        "http://www.yworks.com/xml/graphml");
                final Object labelModelParameter = node != null ?
                        reader.deserialize(XmlUtil.getFirstElementChild(node)) : null;
                if (!(labelModel instanceof NodeLabelModel)) {
                    return;
                }
                labelPrototype.setLabelModel((NodeLabelModel) labelModel, labelModelParameter);
                // With ContextKeys.mode at 0, a custom model ends here. Otherwise the lookups
                // below still run with the name "custom".
                if (ContextKeys.mode == 0) {
                    return;
                }
            }
            Object tag;
            // Unknown model names leave the current model untouched, and the position is looked up
            // independently of whether the name matched.
            if ((tag = modelCodes.get(argument)) instanceof Byte) {
                labelPrototype.setModel(((Byte) tag).byteValue());
            }
            if ((node = attrs.getNamedItem("modelPosition")) != null) {
                argument = node.getNodeValue();
                if ((tag = modelPositions.get(argument)) instanceof Byte)
                    labelPrototype.setPosition(((Byte) tag).byteValue());
            }
        }
    }

    /**
     * Falls back to a detached NodeLabel when the owner is not a Node2, the graph is not a
     * Graph2D, or no NodeRealizer is stored under ContextKeys.realizerKey.
     */
    protected NodeLabel createLabelPrototype(ReadContext reader, Node labelNode) {
        Object owner = reader.getCurrentOwner();
        final BaseGraph focusedGraph = reader.getGraph();
        if (owner instanceof Node2 && focusedGraph instanceof Graph2D) {
            final Object hostHandle = reader.getProperty(ContextKeys.realizerKey);
            if (hostHandle instanceof NodeRealizer) {
                final NodeRealizer handle = (NodeRealizer) hostHandle;
                final NodeLabel prototype = handle.createNodeLabel();
                // getLabelCount is checked before addLabel, so only the first label added to a
                // free-model realizer starts with border distance 0.0.
                if (isFreeLabelModel(handle) && handle.labelCount() == 0) {
                    prototype.setDistance(0.0);
                }
                handle.addLabel(prototype);
                return prototype;
            }
        }
        return new NodeLabel();
    }

    /**
     * A GroupNode always counts. A GroupRealizer counts when the factory's component for its
     * configuration and the class LabelPainter is a GroupNodePainter. Any other
     * realizer does not.
     */
    private boolean isFreeLabelModel(NodeRealizer realizer) {
        long seedMask = seed ^ 0x73238bb6cf44L;
        if (realizer instanceof GroupNode) {
            return true;
        } else if (realizer instanceof GroupRealizer) {
            final GroupRealizer group = (GroupRealizer) realizer;
            return GenericNodeRealizer.getFactory().getConfiguration(group.getConfiguration(),
                    labelPainterClass == null ? (labelPainterClass = loadClass("app.table.LabelPainter"))
                            : labelPainterClass) instanceof GroupNodePainter;
        } else {
            return false;
        }
    }

    public void parse(ParseEvent event) throws DeserializationException {
        final long seedMask = seed ^ 0x1494af097c8aL;
        Node labelNode = event.getXmlNode();
        // Any other node type, name or namespace is ignored and no result is set on the event.
        if (labelNode.getNodeType() == Node.ELEMENT_NODE
                && "NodeLabel".equals(labelNode.getLocalName()) &&
                "http://www.yworks.com/xml/graphml".equals(
                        labelNode.getNamespaceURI())) {
            NodeLabel labelPrototype = this.createLabelPrototype(event.getContext(), labelNode);
            this.parseLabelBody(event.getContext(), labelNode, labelPrototype);
            event.setResult(labelPrototype);
        }
    }

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, so static call sites
     * need no try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
