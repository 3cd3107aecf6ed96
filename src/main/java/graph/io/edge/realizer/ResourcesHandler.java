/*
 * Registers a ResourcesParser as the reader for any element that no earlier handler has claimed
 * and whose yfiles.type attribute is "resources".
 */
package graph.io.edge.realizer;

import b.e.b.input.ElementContext;
import b.e.b.input.ElementHandler;

import org.w3c.dom.Element;

class ResourcesHandler implements ElementHandler {
    private final GraphMLSerializer owner;

    ResourcesHandler(GraphMLSerializer serializer) {
        owner = serializer;
    }

    public void handle(ElementContext context) {
        Element element = context.getElement();
        ResourcesParser parser = new ResourcesParser(null);
        // isHandled is checked first, so a result set by an earlier handler is never replaced.
        if(!context.isHandled() && parser.matches(element)) {
            context.setResult(parser);
        }
    }
}
