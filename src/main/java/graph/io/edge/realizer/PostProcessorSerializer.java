/*
 * Writes the graph's list of post-processing modules, stored under processorsKey, as one
 * Postprocessors element. getValue reads the value from the graph's data map and normalizes it to
 * a list. writeValue then emits one Processor element per Module, carrying its class name and
 * every option its option handler reports. Class names pass through a ClassNameMapper provider when the write
 * context holds one. The scope is fixed to the graph in the constructor, so values are only taken
 * from the graph itself.
 */
package graph.io.edge.realizer;

import app.base.DataMap;
import app.graph.BaseGraph;
import b.e.b.KeyScope;
import b.e.b.ClassNameMapper;
import b.e.b.a.KeyType;
import b.e.b.a.OutputHandler;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlAttribute;
import b.e.b.a.XmlWriter;
import app.table.BitWord;
import b.module.Module;
import b.option.OptionHandler;
import b.option.PropertiesWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class PostProcessorSerializer extends OutputHandler {
    private static final long seed = BitWord.of(7248168418738921313L, -8954715704835455840L, null).mix(244798864888504L);
    /**
     * The data map under this key must hold either one Module or a List; getValue throws for any
     * other non-null value.
     */
    public static final Object processorsKey =
            "yext.graphml.processor.PostProcessorOutputHandler#PROCESSORS_DPKEY";
    /**
     * Filled lazily by resolveClassName on first use, so Class.forName runs only once.
     */
    static Class classNameMapperClass;

    public PostProcessorSerializer() {
        // No default value is declared for this key, and the scope set below ties it to the whole
        // graph.
        super.setDefaultValue(null);
        super.setDefaultValueAssigned(false);
        setScope(KeyScope.GRAPH);
    }

    public KeyType getCategory() {
        return KeyType.COMPLEX;
    }

    public Collection describeTypes() {
        long seedMask = seed ^ 0x149530d860f9L;
        Collection elements = super.describeTypes();
        elements.add(new XmlAttribute(
                "yfiles.type", null, "postprocessors"));
        return elements;
    }

    public void prepare(WriteContext ctx) {
    }

    protected void writeValue(WriteContext ctx, Object member) {
        long seedMask = seed ^ 0x5e6e6be02bbcL;
        int mode = ContextKeys.mode;
        XmlWriter doc = ctx.getWriter();
        // The member is what getValue returned, either a List of modules or the original List from
        // the data map.
        Collection processors = (Collection) member;
        doc.writeStartElement("Postprocessors", "http://www.yworks.com/xml/graphml");
        for (Object processor : processors) {
            if (mode != 0) return;
            // Entries that are not Module instances are skipped and produce no Processor element.
            if (processor instanceof Module) {
                Module postProcessor = (Module) processor;
                doc.writeStartElement("Processor", "http://www.yworks.com/xml/graphml");
                doc.writeAttribute("class", this.resolveClassName(postProcessor, ctx));
                OptionHandler optionHandler = postProcessor.getOptionHandler();
                // The label lets a nonzero ContextKeys.mode inside the option loop jump out of the
                // whole block, past the end of the Processor element.
                options:
                {
                    if (optionHandler != null) {
                        Properties props = new Properties();
                        // The handler writes its options into a Properties object. Options are
                        // then written in the order of its key set, not the order the handler
                        // wrote them.
                        optionHandler.write(new PropertiesWriter(props));
                        Iterator iter = props.keySet().iterator();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            String value = props.getProperty(key);
                            // option keys carry the handler name and a separator as prefix
                            String optionname = key.substring(optionHandler.getName().length() + 1);
                            doc.writeStartElement("Option",
                                    "http://www.yworks.com/xml/graphml").writeAttribute(
                                    "name", optionname).writeAttribute("value", value).writeEndElement();
                            if (mode != 0) {
                                break options;
                            }
                        }
                    }
                    doc.writeEndElement();
                }
            }
            if (mode != 0) break;
        }
        // Closes Postprocessors after all Processor elements; the loop keeps going only while
        // ContextKeys.mode is 0.
        doc.writeEndElement();
    }

    /**
     * Without a ClassNameMapper in the context the runtime class name is written. Otherwise the provider's
     * mapped name is written instead.
     */
    protected String resolveClassName(Module processor, WriteContext ctx) {
        long seedMask = seed ^ 0x435b95d5e45L;
        String className = processor.getClass().getName();
        ClassNameMapper provider = (ClassNameMapper) ctx.lookup(classNameMapperClass == null ? (classNameMapperClass = loadClass("b.e.b.ClassNameMapper")) : classNameMapperClass);
        return provider == null ? className : provider.mapClassName(className, ctx);
    }

    /**
     * Returns null when more than two containers are open, so processors are only written at that
     * shallow depth. Example: a single Module m becomes [m], a List is returned as it is, and a
     * String value throws WriteException.
     */
    protected Object getValue(WriteContext ctx, Object member) throws WriteException {
        long seedMask = seed ^ 0x74b829a9ccc7L;
        if (ctx.getContainers().size() > 2) return null;
        BaseGraph graph = ctx.getGraph();
        DataMap dp = graph.getDataProvider(processorsKey);
        if (dp != null) {
            Object value = dp.get(graph);
            if (value instanceof Module) {
                List ret = new ArrayList();
                ret.add(value);
                return ret;
            } else if (value instanceof List) {
                return value;
            } else if (value != null) {
                throw new WriteException("Value of " +
                        "PROCESSORS_DPKEY must be of type " +
                        "y.module.YModule or java.util.List");
            }
        }
        return null;
    }

    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so
     * callers need no try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
