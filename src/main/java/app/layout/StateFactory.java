/*
 * Made by a layout configurator for the layout run it prepares (PortLayoutConfigurator
 * .createStateFactory); nothing more of it is used yet.
 */
package app.layout;

public interface StateFactory {
}
