/*
 * Claims the shared resources key of a Graph2D document (typed "resources") before the general
 * ResourcesHandler, with a ResourcesParser it makes.
 */
package graph.io.edge.realizer;

import b.e.b.input.ElementContext;
import b.e.b.input.ElementHandler;

class ResourcesSerializerFactory implements ElementHandler {
    ResourcesSerializerFactory(GraphMLSerializer owner) {
    }

    public void handle(ElementContext context) {
        ResourcesParser parser = new ResourcesParser(this);
        if (!context.isHandled() && parser.matches(context.getElement())) {
            context.setResult(parser);
        }
    }
}
