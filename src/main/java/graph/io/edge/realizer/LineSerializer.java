/*
 * A default entry of GraphMLSerializer's serializer list: writes the line of an edge realizer as
 * <LineStyle color width type/> (the type as EdgeSerializer.lineTypeName names it).
 */
package graph.io.edge.realizer;

import app.table.EdgePath;
import b.e.b.a.WriteContext;
import b.e.b.a.XmlWriter;

final class LineSerializer implements SerializerEntry {
    public Class getRealizerClass() {
        return EdgePath.class;
    }

    public void writeContent(Object realizer, XmlWriter writer, WriteContext context) {
        EdgePath path = (EdgePath) realizer;
        RealizerWriter.writeStroke(writer, "LineStyle", path.getLineColor(), path.getLineStroke());
    }
}
