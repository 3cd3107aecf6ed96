/*
 * Decides whether an element holds shared resources by its yfiles.type attribute. On read, it
 * hands each Resource child of the first Resources element to the ResourceRegistry found in the read
 * context. matches picks eligible elements, getPhase places reading in the element phase, read
 * registers the resources, and finish does nothing. Reading stops silently when the context offers
 * no registry.
 */
package graph.io.edge.realizer;

import b.e.b.input.ElementReader;
import b.e.b.input.Phase;
import b.e.b.input.ReadContext;
import app.table.BitWord;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ResourcesParser implements ElementReader {
    private static final long KEY = BitWord.of(8598138129280889918L, 1507963017244907032L, null).mix(43951450582653L);

    private ResourcesParser() {
    }

    public boolean matches(Element element) {
        long key = KEY ^ 0x15ce76f65759L;
        int flag = TableSource.flag;
        NamedNodeMap attrSet = element.getAttributes();
        String typeStr = null;

        // Attribute names are compared lower-cased, so "yFiles.Type" also matches. The value test
        // is case-sensitive, and if several attributes match, the last one's value is used.
        for (int i = 0; i < attrSet.getLength(); i++) {
            Node attr = attrSet.item(i);
            String name = attr.getNodeName();
            boolean isType = "yfiles.type".equals(name.toLowerCase());
            if (flag != 0) {
                return isType;
            }
            if (isType) {
                typeStr = attr.getNodeValue();
            }
        }

        // An element without a type attribute yields false.
        return typeStr != null && "resources".equals(typeStr);
    }

    public Phase getPhase() {
        return Phase.ELEMENT;
    }

    public void read(ReadContext readcontext, Node data) {
        long key = KEY ^ 0x4ced0ad9a3b1L;
        boolean flag = TableSource.flag != 0;

        // The registry is looked up by the class loaded from "graph.io.edge.realizer.ResourceRegistry", which is cached in a
        // static field of GraphMLSerializer. GraphMLSerializer.configureInputLookup registers a
        // DefaultResourceRegistry under that class.
        ResourceRegistry registry = (ResourceRegistry) readcontext
                .lookup(GraphMLSerializer.registryClass == null ? (GraphMLSerializer.registryClass = GraphMLSerializer
                        .loadClass("graph.io.edge.realizer.ResourceRegistry")) : GraphMLSerializer.registryClass);
        if (registry == null) {
            return;
        }
        Node resources = null;

        // Only the first child element named Resources in the yworks graphml namespace is used;
        // the break leaves any later one unread.
        for (int i = 0; i < data.getChildNodes().getLength(); i++) {
            Node node = data.getChildNodes().item(i);
            if (flag) {
                return;
            }
            if (node.getNodeType() == Node.ELEMENT_NODE
                    && "Resources".equals(node.getLocalName())
                    && "http://www.yworks.com/xml/graphml".equals(node
                    .getNamespaceURI())) {
                resources = node;
                break;
            }
        }

        if (resources != null) {
            NodeList childList = resources.getChildNodes();

            // Children that are not Resource elements in that namespace, such as whitespace text
            // nodes, are skipped.
            for (int i = 0; i < childList.getLength(); i++) {
                Node node = childList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE
                        && "Resource".equals(node.getLocalName())
                        && "http://www.yworks.com/xml/graphml".equals(node
                        .getNamespaceURI())) {
                    // Each Resource must carry an id attribute: getNamedItem gives null when it is
                    // absent, and the read then fails with an exception.
                    String id = node.getAttributes().getNamedItem("id")
                            .getNodeValue();
                    // Resources reach the registry in document order, each under its id exactly as
                    // written.
                    registry.register(id, node);
                }
                if (flag) {
                    break;
                }
            }

        }
    }

    public void finish(ReadContext readcontext) {
    }

    /**
     * The argument is ignored, so callers may pass null, as ResourcesHandler does.
     */
    ResourcesParser(ResourcesSerializerFactory resourcesserializerfactory) {
        this();
    }
}
