/*
 * Claims realizer-scope elements that no earlier handler took and whose attributes a NodeRealizerReader
 * accepts. It sets a new NodeRealizerReader, reading with the owner's live deserializer list, as that
 * element's result.
 */
package graph.io.edge.realizer;

import b.e.b.GraphMLBase;
import b.e.b.Scopes;
import b.e.b.input.ElementContext;
import b.e.b.input.ElementHandler;

import org.w3c.dom.Element;

class AttributeMapHandler implements ElementHandler {
    private final GraphMLSerializer owner;

    AttributeMapHandler(GraphMLSerializer graphmlserializer) {
        owner = graphmlserializer;
    }

    public void handle(ElementContext context) {
        Element element = context.getElement();
        // A new NodeRealizerReader is built for every element, including ones that end up unclaimed.
        NodeRealizerReader reader = new NodeRealizerReader();
        reader.readers = GraphMLSerializer.getReaders(owner);
        if(!context.isHandled() && GraphMLBase.isInScope(element, Scopes.REALIZER) && reader.matchesAttributes(element.getAttributes()))
            context.setResult(reader);
    }
}
