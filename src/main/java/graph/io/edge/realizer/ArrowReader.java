/*
 * A default entry of GraphMLSerializer's deserializer list: reads the <Arrows source target/> of an
 * edge realizer (an unknown arrow name gives none).
 */
package graph.io.edge.realizer;

import app.table.EdgePath;
import b.e.b.input.ReadContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class ArrowReader implements DeserializerEntry {
    public boolean canRead(Node element) {
        return RealizerXml.is(element, "Arrows");
    }

    public void readContent(Object realizer, Node element, ReadContext context) {
        EdgePath path = (EdgePath) realizer;
        path.setSourceArrow(AbstractEdgeRealizerSerializer.arrow(((Element) element).getAttribute("source")));
        path.setTargetArrow(AbstractEdgeRealizerSerializer.arrow(((Element) element).getAttribute("target")));
    }
}
