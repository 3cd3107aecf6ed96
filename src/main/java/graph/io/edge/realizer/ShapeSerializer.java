/*
 * A default entry of GraphMLSerializer's serializer list: writes the path of an edge realizer as
 * <Path sx sy tx ty> (end points as offsets from the node centres) with one <Point x y/> per bend.
 */
package graph.io.edge.realizer;

import app.geom.Point;
import app.table.BendCursor;
import app.table.ControlPoint;
import app.table.EdgePath;
import b.e.b.a.WriteContext;
import b.e.b.a.XmlWriter;

final class ShapeSerializer implements SerializerEntry {
    public Class getRealizerClass() {
        return EdgePath.class;
    }

    public void writeContent(Object realizer, XmlWriter writer, WriteContext context) {
        String ns = RealizerWriter.NS;
        EdgePath path = (EdgePath) realizer;
        Point source = path.getSourcePoint();
        Point target = path.getTargetPoint();
        writer.writeStartElement("Path", ns).writeAttribute("sx", source.x).writeAttribute("sy", source.y)
                .writeAttribute("tx", target.x).writeAttribute("ty", target.y);
        for (BendCursor bc = path.bends(); bc.ok(); bc.next()) {
            ControlPoint bend = bc.bend();
            writer.writeStartElement("Point", ns).writeAttribute("x", bend.getX()).writeAttribute("y", bend.getY()).writeEndElement();
        }
        writer.writeEndElement();
    }
}
