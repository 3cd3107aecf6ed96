/*
 * The base of the port-scope data keys. The key is typed by getTypeName(); for each port of a
 * node (given by the PortProvider of the write context) the subclass writes the port's content.
 */
package graph.io.edge.realizer;

import app.table.Port;
import b.e.b.a.OutputHandler;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlAttribute;
import b.e.b.a.XmlWriter;

import java.util.Collection;

public abstract class PortElementSerializer extends OutputHandler {
    protected abstract String getTypeName();

    protected abstract void writePortContent(Port port, XmlWriter writer, WriteContext ctx) throws WriteException;

    public Collection describeTypes() {
        Collection elements = super.describeTypes();
        elements.add(new XmlAttribute(RealizerWriter.TYPE_ATTR, null, getTypeName()));
        return elements;
    }

    protected Object getValue(WriteContext ctx, Object item) {
        return item instanceof Port ? item : null;
    }

    protected void writeValue(WriteContext ctx, Object value) throws WriteException {
        writePortContent((Port) value, ctx.getWriter(), ctx);
    }
}
