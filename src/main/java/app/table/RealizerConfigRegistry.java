/*
 * Keeps named realizer configurations, each built from a map keyed by component class. Callers can
 * read single components back or assign a configuration to a GenericNodeRealizer. A caller fills a map
 * from newConfigurationMap, and addConfiguration copies the recognised entries into a fresh
 * RealizerConfiguration, so later changes to that map do not reach the stored configuration.
 * applyConfiguration and initRealizer both finish in refreshRealizer, which runs the
 * configuration's model updater and then invalidates the builder's bounds and layout.
 */
package app.table;

import app.hierarchy.view.LayoutBounds;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A registry of named realizer configurations.
 * Provides an object to hold and retrieve configurations
 * and to apply them to a {@link GenericNodeRealizer}.
 */
    public final class RealizerConfigRegistry {
    /**
     * This class never puts the "DEFAULT" configuration into configurations, so it is absent from
     * getConfigurationNames, and requireConfiguration("DEFAULT") fails unless that name is
     * registered separately.
     */
    private final RealizerConfiguration defaultConfig;
    /**
     * Maps each name to its RealizerConfiguration; the field is package-visible, so other code in
     * the package can change it directly.
     */
    Map configurations;

    Set configurationNames;

    RealizerConfigRegistry() {
        defaultConfig = new RealizerConfiguration("DEFAULT");
        configurations = new HashMap();
        // The view is built once over the live key set, so it reflects later additions and
        // removals without being rebuilt, while callers cannot change the registry through it.
        configurationNames = Collections.unmodifiableSet(configurations.keySet());
    }

    /**
     * Creates a new, empty map for configuration components.
     */
    public Map newConfigurationMap() {
        return new HashMap();
    }

    /**
     * Adds a realizer configuration under the given name, replacing
     * any configuration previously registered under that name.
     */
    public void addConfiguration(String name, Map cfg) {
        // Component types missing from cfg leave the matching fields null; a null cfg throws
        // NullPointerException, because createConfiguration reads from it straight away.
        configurations.put(name, createConfiguration(name, cfg));
    }

    /**
     * Returns the component of the given type of the named configuration,
     * or <code>null</code> if the name or the type is unknown.
     */
    public Object getConfiguration(String name, Class key) {
        RealizerConfiguration cfg =
                (RealizerConfiguration)configurations.get(name);
        // An unknown name returns null before the type is checked, as does an unknown type or a
        // component that was absent when registered, so a null result cannot tell these cases
        // apart.
        if (cfg == null) {
            return null;
        }
        // Keys are compared by identity with these exact classes, so passing a subclass of
        // LabelPainter returns null even when a label painter is set.
        if(key == LabelPainter.class)
            return cfg.labelPainter;
        if(key == ConnectorFactory.class)
            return cfg.connectorFactory;
        if(key == PortLocator.class)
            return cfg.portLocator;
        if(key == SizeCalculator.class)
            return cfg.sizeCalculator;
        if(key == ContainsTest.class)
            return cfg.containsTest;
        if(key == HitTester.class)
            return cfg.hitTester;
        if(key == NodeBoundsProvider.class)
            return cfg.nodeBoundsProvider;
        if(key == ContentProvider.class)
            return cfg.contentProvider;
        if(key == NodeFocusPainter.class)
            return cfg.focusPainter;
        if(key == NodeOutline.class)
            return cfg.outline;
        if(key == TextPainter.class)
            return cfg.textPainter;
        if(key == LayoutBounds.class)
            return cfg.layoutBounds;
        if(key == ResizeHandler.class)
            return cfg.resizeHandler;
        if(key == ModelUpdater.class)
            return cfg.modelUpdater;
        if(key == NodeLayoutPolicy.class)
            return cfg.layoutPolicy;
        if(key == PortPainter.class)
            return cfg.portPainter;
        if(key == NodeTooltipProvider.class)
            return cfg.tooltipProvider;
        return null;
    }

    RealizerConfiguration getDefaultConfiguration() {
        return defaultConfig;
    }

    RealizerConfiguration requireConfiguration(String configName) {
        RealizerConfiguration cfg = (RealizerConfiguration)configurations.get(configName);
        // Fails at once instead of leaving a builder without a configuration; the message quotes
        // the requested name.
        if(cfg == null)
            throw new IllegalArgumentException(new StringBuffer().append("Given configuration for GenericNodeRealizer does not exist: \"").append(configName).append("\"").toString());
        return cfg;
    }

    /**
     * Changes the configuration of the given realizer to a registered
     * configuration and refreshes the realizer if the configuration changed.
     */
    public void applyConfiguration(GenericNodeRealizer dest, String configName) {
        RealizerConfiguration configuration = requireConfiguration(configName);
        // This is an identity check, so reapplying the same registered name does nothing, while
        // applying a name after re-registering it does refresh, because addConfiguration stores a
        // new object.
        if (dest.configuration != configuration) {
            dest.configuration = configuration;
            // The configuration is assigned before the refresh, so the model updater sees the new
            // components.
            refreshRealizer(dest);
        }
    }

    /**
     * Returns an unmodifiable view of all registered configuration names.
     */
    public Set getConfigurationNames() {
        return configurationNames;
    }

    /**
     * Removes the realizer configuration with the given name
     * from this registry.
     */
    public void removeConfiguration(String name) {
        configurations.remove(name);
    }

    static void refreshRealizer(GenericNodeRealizer dest) {
        // The updater is optional, and bounds and layout are invalidated whether or not one
        // exists.
        ModelUpdater mu = dest.configuration.modelUpdater;
        if (mu != null) {
            mu.update(dest);
        }
        dest.invalidateBounds();
        dest.invalidateLayout();
    }

    static void initRealizer(GenericNodeRealizer dest, String configName, Map cfg) {
        // Unlike applyConfiguration, this builds a configuration that is never registered and
        // refreshes even if the builder looks unchanged.
        dest.configuration = createConfiguration(configName, cfg);
        refreshRealizer(dest);
    }

    private static RealizerConfiguration createConfiguration(String configName, Map cfg) {
        // Each component is read by its class key; a value of the wrong type under a key makes its
        // cast throw ClassCastException, and keys not listed here are ignored.
        RealizerConfiguration configuration = new RealizerConfiguration(configName);
        configuration.labelPainter = (LabelPainter)cfg.get(LabelPainter.class);
        configuration.connectorFactory = (ConnectorFactory)cfg.get(ConnectorFactory.class);
        configuration.portLocator = (PortLocator)cfg.get(PortLocator.class);
        configuration.sizeCalculator = (SizeCalculator)cfg.get(SizeCalculator.class);
        configuration.containsTest = (ContainsTest)cfg.get(ContainsTest.class);
        configuration.hitTester = (HitTester)cfg.get(HitTester.class);
        configuration.nodeBoundsProvider = (NodeBoundsProvider)cfg.get(NodeBoundsProvider.class);
        configuration.contentProvider = (ContentProvider)cfg.get(ContentProvider.class);
        configuration.focusPainter = (NodeFocusPainter)cfg.get(NodeFocusPainter.class);
        configuration.outline = (NodeOutline)cfg.get(NodeOutline.class);
        configuration.textPainter = (TextPainter)cfg.get(TextPainter.class);
        configuration.layoutBounds = (LayoutBounds)cfg.get(LayoutBounds.class);
        configuration.resizeHandler = (ResizeHandler)cfg.get(ResizeHandler.class);
        configuration.modelUpdater = (ModelUpdater)cfg.get(ModelUpdater.class);
        configuration.layoutPolicy = (NodeLayoutPolicy)cfg.get(NodeLayoutPolicy.class);
        configuration.portPainter = (PortPainter)cfg.get(PortPainter.class);
        configuration.tooltipProvider = (NodeTooltipProvider)cfg.get(NodeTooltipProvider.class);
        return configuration;
    }
}
