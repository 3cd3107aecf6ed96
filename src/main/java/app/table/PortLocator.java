/*
 * A configuration component that places the ports of a node realizer (a registry key).
 */
package app.table;

public interface PortLocator {
}
