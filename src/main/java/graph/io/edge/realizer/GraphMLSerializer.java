/*
 * Sets up a GraphML base for reading and writing view graphs. The constructor fills two entry
 * lists and registers value serializers and deserializers. The protected configure methods each
 * call the base first, then add lookups, registrars, element handlers, value handlers, properties
 * and listeners to the write or read registry. Most view-specific additions apply only when the
 * graph is a Graph2D, while the resources pieces apply to every graph. Service classes are loaded
 * by name through loadClass and cached in static fields that the package's helper classes also
 * read.
 */
package graph.io.edge.realizer;

import app.graph.BaseGraph;
import b.e.b.GraphMLBase;
import b.e.b.a.OutputSerializer;
import b.e.b.a.WriteRegistry;
import b.e.b.a.WriterRegistrar;
import b.e.b.input.ElementHandler;
import b.e.b.input.GraphElementFactory;
import b.e.b.input.ReadRegistry;
import b.e.b.input.ValueDeserializer;
import app.table.Graph2D;
import app.table.BitWord;
import b.view.LineStrokeCodec;
import b.view.ArrowCodec;
import b.view.PortLabelModelCodec;
import app.hierarchy.view.HierarchyManager;
import b.view.io.SizeDeserializer;
import b.view.io.SizeSerializer;

import java.util.LinkedList;
import java.util.List;

public class GraphMLSerializer extends GraphMLBase {
    /**
     * Serializer entries, newest first because addSerializer inserts at index 0; helpers reach the
     * live list through getWriters.
     */
    private List writers;

    /**
     * Deserializer entries, also newest first, reached through getReaders.
     */
    private List readers;

    private static final long KEY = BitWord.of(499191969338466648L, 1284343376674402402L, null).mix(189518787916934L);

    public GraphMLSerializer() {
        writers = new LinkedList();
        readers = new LinkedList();
        // registerDefaultEntries is overridable and runs inside the constructor, so an override in
        // a subclass sees that subclass's own fields still uninitialized. Entries a caller adds
        // later go in front of these defaults.
        registerDefaultEntries();

        registerSerializers();
        registerDeserializers();
    }

    protected void configureOutputLookup(BaseGraph docroot, WriteRegistry rootserializer) {
        long key = KEY ^ 0x1cd291bd9ff9L;
        super.configureOutputLookup(docroot, rootserializer);
        // createGraphWriter gives null unless the graph is a Graph2D with a HierarchyManager; in
        // that case no graph writer is registered.
        b.e.b.a.GroupHierarchy graphWriter = createGraphWriter(docroot, rootserializer);
        if (graphWriter != null) {
            rootserializer.register(graphWriterClass == null ? (graphWriterClass = loadClass("b.e.b.a.GroupHierarchy")) : graphWriterClass, graphWriter);
        }
        // The DefaultResourceCollector is registered for every graph. DefaultsRegistrar checks for it
        // before adding the resources writer.
        rootserializer.register(resourcesClass == null ? (resourcesClass = loadClass("graph.io.edge.realizer.ResourceCollector")) : resourcesClass, new DefaultResourceCollector(null));
        rootserializer.register(classNameMapperClass == null ? (classNameMapperClass = loadClass("b.e.b.ClassNameMapper")) : classNameMapperClass, new DefaultClassNameMapper(null));
    }

    /**
     * Passes value deserializers to the base. The casts choose the ValueDeserializer registration
     * for the codec classes that are also registered as OutputSerializers in registerSerializers.
     */
    private void registerDeserializers() {
        super.registerDeserializer((ValueDeserializer) new ArrowCodec());
        super.registerDeserializer(new NodeLabelParser());
        super.registerDeserializer(new LabelModelReader());
        super.registerDeserializer(new EdgeLabelReader());
        super.registerDeserializer(new PointReader());
        super.registerDeserializer(new InsetsReader());
        super.registerDeserializer(new RectangleReader());
        super.registerDeserializer(new FontReader());
        super.registerDeserializer(new SizeDeserializer());
        super.registerDeserializer((ValueDeserializer) new LineStrokeCodec());
        super.registerDeserializer((ValueDeserializer) new PortLabelModelCodec());
        super.registerDeserializer(new ColorReader(this));
        super.registerDeserializer(new ResourcesReader(this));
        super.registerDeserializer(new SliderReader(this));
        super.registerDeserializer(new ArrowWriter(this));
    }

    /**
     * For a Graph2D without a HierarchyManager, and for any other graph, this returns null.
     */
    protected b.e.b.a.GroupHierarchy createGraphWriter(BaseGraph docroot, WriteRegistry rootserializer) {
        b.e.b.a.GroupHierarchy graphWriter = null;
        if (docroot instanceof Graph2D) {
            HierarchyManager hierarchy = HierarchyManager
                    .forGraph(docroot);
            if (hierarchy != null) {
                graphWriter = new DefaultGroupHierarchy(hierarchy, docroot);
            }
        }
        return graphWriter;
    }

    protected void configureOutputProperties(BaseGraph docroot, WriteRegistry rootserializer) {
        long key = KEY ^ 0x1b7cc924a9ddL;
        super.configureOutputProperties(docroot, rootserializer);
        rootserializer
                .setProperty(
                        "y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS",
                        Boolean.TRUE);
    }

    /**
     * Each call creates new instances, and the helpers built with this can reach the owner's lists
     * through the static accessors.
     */
    private void registerSerializers() {
        super.registerSerializer((OutputSerializer) new ArrowCodec());
        super.registerSerializer(new PointWriter());
        super.registerSerializer(new RectangleWriter());
        super.registerSerializer(new InsetsWriter());
        super.registerSerializer(new DoubleWriter());
        super.registerSerializer(new RotatedSliderWriter());
        super.registerSerializer(new TableLabelWriter());
        super.registerSerializer(new FloatWriter());
        super.registerSerializer(new IntWriter());
        super.registerSerializer(new SizeSerializer());
        super.registerSerializer((OutputSerializer) new LineStrokeCodec());
        super.registerSerializer((OutputSerializer) new PortLabelModelCodec());
        super.registerSerializer(new LabelItemWriter(this));
        super.registerSerializer(new SliderWriter(this));
        super.registerSerializer(new ColorWriter(this));
        super.registerSerializer(new ResourcesWriter(this));
    }

    /**
     * The three factory-made registrars are added only for a Graph2D. DefaultsRegistrar is added
     * for every graph and always last.
     */
    protected void configureOutputRegistrars(BaseGraph docroot, WriteRegistry rootserializer) {
        super.configureOutputRegistrars(docroot, rootserializer);
        if (docroot instanceof Graph2D) {
            rootserializer.addRegistrar(createNodeGraphicsRegistrar());
            rootserializer.addRegistrar(createModelRegistrar());
            rootserializer.addRegistrar(createRealizerRegistrar());
        }
        rootserializer.addRegistrar(createDefaultsRegistrar());
    }

    /**
     * Each factory passes this as owner; subclasses can override these protected methods to supply
     * other registrars or handlers.
     */
    protected WriterRegistrar createNodeGraphicsRegistrar() {
        return new NodeGraphicsRegistrar(this);
    }

    protected WriterRegistrar createModelRegistrar() {
        return new ModelRegistrar(this);
    }

    protected WriterRegistrar createRealizerRegistrar() {
        return new RealizerRegistrar(this);
    }

    protected WriterRegistrar createDefaultsRegistrar() {
        return new DefaultsRegistrar(this);
    }

    protected void configureInputProperties(BaseGraph docroot, ReadRegistry deserializer) {
        long key = KEY ^ 0x43dd336d7651L;
        super.configureInputProperties(docroot, deserializer);
        // All three input properties are set to TRUE on every read, after the base configuration,
        // so these values override whatever the base set for these keys.
        deserializer.setProperty("y.io.graphml.input.DeserializationProperties.IGNORE_UNKNOWN_REALIZERS", Boolean.TRUE);
        deserializer.setProperty("y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS", Boolean.TRUE);
        deserializer.setProperty("y.io.graphml.graph2d.PostprocessorInputHandler.IGNORE_POSTPROCESSOR_ERRORS", Boolean.TRUE);
    }

    /**
     * Four handlers are added for a Graph2D in this order, then ResourcesHandler for every graph.
     * Handlers such as AttributeMapHandler and ResourcesHandler skip elements already handled, so
     * this order decides which claim wins.
     */
    protected void configureInputHandlers(BaseGraph docroot, ReadRegistry deserializer) {
        super.configureInputHandlers(docroot, deserializer);
        if (docroot instanceof Graph2D) {
            deserializer.addElementHandler(createAttributeMapHandler());
            deserializer.addElementHandler(createLabelHandler());
            deserializer.addElementHandler(createRealizerHandler());
            deserializer.addElementHandler(createResourcesFactory());
        }
        deserializer.addElementHandler(createResourcesHandler());
    }

    protected ElementHandler createResourcesHandler() {
        return new ResourcesHandler(this);
    }

    protected ElementHandler createAttributeMapHandler() {
        return new AttributeMapHandler(this);
    }

    protected ElementHandler createRealizerHandler() {
        return new RealizerHandler(this);
    }

    protected ElementHandler createLabelHandler() {
        return new LabelHandler(this);
    }

    protected ElementHandler createResourcesFactory() {
        return new ResourcesSerializerFactory(this);
    }

    protected void configureOutputValueHandlers(BaseGraph graphRoot, WriteRegistry registry) {
        super.configureOutputValueHandlers(graphRoot, registry);
        // The same eleven value handler types are added again in configureInputValueHandlers, each
        // registry getting its own new instances, so both directions cover the same value types.
        registry.addValueHandler(new CharacterSerializer());
        registry.addValueHandler(new ColorSerializer());
        registry.addValueHandler(new SliderSerializer());
        registry.addValueHandler(new BooleanSerializer());
        registry.addValueHandler(new FontSerializer());
        registry.addValueHandler(new DoubleSerializer());
        registry.addValueHandler(new IntegerSerializer());
        registry.addValueHandler(new FloatSerializer());
        registry.addValueHandler(new StringSerializer());
        registry.addValueHandler(new LongSerializer());
        registry.addValueHandler(new ByteSerializer());
    }

    protected void configureInputValueHandlers(BaseGraph graphRoot, ReadRegistry registry) {
        super.configureInputValueHandlers(graphRoot, registry);
        registry.addValueHandler(new CharacterSerializer());
        registry.addValueHandler(new ColorSerializer());
        registry.addValueHandler(new SliderSerializer());
        registry.addValueHandler(new BooleanSerializer());
        registry.addValueHandler(new FontSerializer());
        registry.addValueHandler(new DoubleSerializer());
        registry.addValueHandler(new IntegerSerializer());
        registry.addValueHandler(new FloatSerializer());
        registry.addValueHandler(new StringSerializer());
        registry.addValueHandler(new LongSerializer());
        registry.addValueHandler(new ByteSerializer());
    }

    protected void configureInputLookup(BaseGraph docroot, ReadRegistry deserializer) {
        long key = KEY ^ 0x6dee004ea02L;
        super.configureInputLookup(docroot, deserializer);
        // Registers the resource registry factory under "graph.io.edge.realizer.ResourceRegistry", the class
        // ResourcesParser.read looks up. "b.e.b.ClassNameMapper" gets a DefaultClassNameMapper here just as in
        // configureOutputLookup.
        deserializer.register(registryClass == null ? (registryClass = loadClass("graph.io.edge.realizer.ResourceRegistry")) : registryClass, new DefaultResourceRegistry(null));
        deserializer.register(nodeDataReaderClass == null ? (nodeDataReaderClass = loadClass("graph.io.edge.realizer.NodeDataReader")) : nodeDataReaderClass, new DefaultNodeDataReader(this));
        deserializer.register(modelCodesClass == null ? (modelCodesClass = loadClass("graph.io.edge.realizer.LabelModelCodes")) : modelCodesClass, new DefaultLabelModelCodes(this));
        deserializer.register(sliderModesClass == null ? (sliderModesClass = loadClass("graph.io.edge.realizer.SliderModeCodes")) : sliderModesClass, new DefaultSliderModeCodes(this));
        deserializer.register(edgeLabelReaderClass == null ? (edgeLabelReaderClass = loadClass("graph.io.edge.realizer.EdgeLabelModelReader")) : edgeLabelReaderClass, new DefaultEdgeLabelModelReader(this));
        deserializer.register(classResolverClass == null ? (classResolverClass = loadClass("graph.io.edge.realizer.ClassNameResolver")) : classResolverClass, new DefaultClassNameResolver(this));
        deserializer.register(classNameMapperClass == null ? (classNameMapperClass = loadClass("b.e.b.ClassNameMapper")) : classNameMapperClass, new DefaultClassNameMapper(null));
    }

    protected void configureOutputEvents(BaseGraph docroot, WriteRegistry registry) {
        long key = KEY ^ 0x24467306fc11L;
        super.configureOutputEvents(docroot, registry);
        // A new WriteItemListener listener is attached on every write configuration; input gets a
        // ReadItemListener in configureInputEvents.
        registry.getNotifier().addListener(new WriteItemListener(this));
        registry.register(labelWriterClass == null ? (labelWriterClass = loadClass("b.e.b.a.LabelWriter")) : labelWriterClass, new DefaultLabelWriter());
    }

    protected void configureInputEvents(BaseGraph docroot, ReadRegistry deserializer) {
        super.configureInputEvents(docroot, deserializer);
        deserializer.getNotifier().addListener(new ReadItemListener(this));
    }

    /**
     * Chooses the element factory by graph. A Graph2D with a HierarchyManager gets a
     * HierarchyElementFactory, a Graph2D without one gets a ViewElementFactory, and any other
     * graph gets the base factory.
     */
    protected GraphElementFactory createElementFactory(ReadRegistry deserializer, BaseGraph docroot) {
        if (docroot instanceof Graph2D) {
            if (HierarchyManager.forGraph(docroot) != null) {
                return new HierarchyElementFactory();
            }
            return new ViewElementFactory();
        }
        return super.createElementFactory(deserializer, docroot);
    }

    /**
     * The realizer part entries, then the edge realizer serializers of the library's edge kinds,
     * each of which goes in both lists.
     */
    protected void registerDefaultEntries() {
        addSerializer(new ArrowSerializer());
        addSerializer(new FillSerializer());
        addSerializer(new ShapeSerializer());
        addSerializer(new PenSerializer());
        addSerializer(new LineSerializer());
        addSerializer(new BoxSerializer());
        addSerializer(new TableSerializer());
        addSerializer(new TextColorSerializer());
        addDeserializer(new TableReader());
        addDeserializer(new LabelReader());
        addDeserializer(new TextColorReader());
        addDeserializer(new ArrowReader());
        addDeserializer(new ShapeReader());
        addDeserializer(new PaintReader());
        addSerializer(new PolyLineEdgeRealizerSerializer());
        addSerializer(new BezierEdgeRealizerSerializer());
        addSerializer(new ArcEdgeRealizerSerializer());
        addSerializer(new SplineEdgeRealizerSerializer());
        addSerializer(new QuadCurveEdgeRealizerSerializer());
        addDeserializer(new PolyLineEdgeRealizerSerializer());
        addDeserializer(new BezierEdgeRealizerSerializer());
        addDeserializer(new ArcEdgeRealizerSerializer());
        addDeserializer(new SplineEdgeRealizerSerializer());
        addDeserializer(new QuadCurveEdgeRealizerSerializer());
    }

    /**
     * Null is refused with IllegalArgumentException. Each entry goes to the front, so adding A
     * then B leaves the list as B, A. Duplicates are not checked, and adding the same entry twice
     * stores it twice.
     */
    public void addSerializer(SerializerEntry serializerentry) {
        long key = KEY ^ 0x3a58383ac1a3L;
        if (serializerentry == null) {
            throw new IllegalArgumentException("serializer may not be null");
        } else {
            writers.add(0, serializerentry);
            return;
        }
    }

    public void addDeserializer(DeserializerEntry deserializerentry) {
        long key = KEY ^ 0x5c2a03cbc6f5L;
        if (deserializerentry == null) {
            throw new IllegalArgumentException("serializer may not be null");
        } else {
            readers.add(0, deserializerentry);
            return;
        }
    }

    /**
     * List.remove drops only the first equal element and does nothing when the entry is absent.
     */
    public void removeSerializer(SerializerEntry serializerentry) {
        writers.remove(serializerentry);
    }

    public void removeDeserializer(DeserializerEntry deserializerentry) {
        readers.remove(deserializerentry);
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError with the same message, so the caching
     * expressions at the call sites need no checked-exception handling.
     */
    static Class loadClass(String classname) {
        Class cls;
        try {
            cls = Class.forName(classname);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return cls;
    }

    /**
     * Returns the list itself, not a copy, so changes made by helpers affect this serializer
     * directly.
     */
    static List getWriters(GraphMLSerializer graphmlserializer) {
        return graphmlserializer.writers;
    }

    static List getReaders(GraphMLSerializer graphmlserializer) {
        return graphmlserializer.readers;
    }

    /**
     * Class caches filled on first use by the "field == null ? (field = loadClass(...)) : field"
     * pattern at each call site and reused afterward.
     */
    static Class labelModelClass;
    static Class classNameMapperClass;
    static Class classResolverClass;
    static Class graphWriterClass;
    static Class colorClass;
    static Class edgeLabelReaderClass;
    static Class nodeClass;
    static Class registryClass;
    static Class resourcesClass;
    static Class nodeDataReaderClass;
    static Class labelWriterClass;
    static Class modelCodesClass;
    static Class sliderModesClass;
}
