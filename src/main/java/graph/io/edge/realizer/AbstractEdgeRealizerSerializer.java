/*
 * The element entry of an edge realizer class in both of GraphMLSerializer's lists: it names the
 * element (<getEdgeRealizerName()> in getNamespaceUri()), writes the labels, which the label writer
 * LabelWriter of the context writes as <EdgeLabel> elements, and subclasses add their own elements after
 * them. The shared parts (<Path>, <LineStyle>, <Arrows>) and the labels are read, and the parts
 * written, by the part entries. Reading is done in two steps: parseRealizer creates the realizer,
 * then readRealizerContent fills in the subclass's own elements.
 */
package graph.io.edge.realizer;

import app.table.Arrow;
import app.table.EdgePath;
import app.graphml.EdgeSerializer;
import b.e.b.a.LabelWriter;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlWriter;
import b.e.b.input.DeserializationException;
import b.e.b.input.ReadContext;

import java.lang.reflect.Field;

import org.w3c.dom.Node;

public abstract class AbstractEdgeRealizerSerializer implements SerializerEntry, DeserializerEntry {
    public abstract String getEdgeRealizerName();

    public abstract String getNamespaceUri();

    /**
     * The realizer class this serializer writes and creates; null when it stands for no single
     * class.
     */
    public abstract Class getRealizerClass();

    /**
     * Whether a realizer that no serializer knows may be written by this one instead of failing the
     * write. A serializer of one realizer class never stands in.
     */
    public boolean shouldIgnoreUnknownRealizers(EdgePath realizer, WriteContext context) {
        return false;
    }

    /**
     * Writes the realizer with writeRealizerContent; the realizer writer calls it inside the element
     * after the part entries.
     */
    public void writeContent(Object realizer, XmlWriter writer, WriteContext context) throws WriteException {
        writeRealizerContent((EdgePath) realizer, writer, context);
    }

    /**
     * Writes the labels of the realizer; subclasses add their own elements after them.
     */
    public void writeRealizerContent(EdgePath realizer, XmlWriter writer, WriteContext context) throws WriteException {
        LabelWriter labels = (LabelWriter) context.lookup(LabelWriter.class);
        if (labels != null) {
            for (int i = 0; i < realizer.labelCount(); i++) {
                labels.write(realizer.getLabel(i), context);
            }
        }
    }

    /**
     * Whether the element is the one this serializer names.
     */
    public boolean canRead(Node element) {
        return getEdgeRealizerName().equals(element.getLocalName()) && getNamespaceUri().equals(element.getNamespaceURI());
    }

    public void readContent(Object realizer, Node element, ReadContext context) throws DeserializationException {
        readRealizerContent((EdgePath) realizer, element, context);
    }

    /**
     * Reads nothing here: a subclass reads the elements it adds, and the shared elements and the
     * labels are read by the part entries.
     */
    public void readRealizerContent(EdgePath realizer, Node node, ReadContext context) throws DeserializationException {
    }

    /**
     * A new realizer of getRealizerClass(), made with its no-argument constructor.
     */
    public EdgePath parseRealizer(Node node, ReadContext context) throws DeserializationException {
        Class type = getRealizerClass();
        if (type == null) {
            throw new DeserializationException("No realizer class for " + getEdgeRealizerName());
        }
        try {
            return (EdgePath) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DeserializationException("Cannot create " + type.getName(), e);
        }
    }

    /**
     * The line style of that EdgeSerializer.lineTypeName; 0 (solid) for an unknown name.
     */
    static byte lineType(String name) {
        for (byte style = 3; style > 0; style--) {
            if (EdgeSerializer.lineTypeName(style).equals(name)) {
                return style;
            }
        }
        return 0;
    }

    /**
     * The arrow constant of that name; NONE for an unknown name.
     */
    public static Arrow arrow(String name) {
        for (Field f : Arrow.class.getFields()) {
            try {
                if (f.getType() == Arrow.class && ((Arrow) f.get(null)).getName().equals(name)) {
                    return (Arrow) f.get(null);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return Arrow.NONE;
    }
}
