/*
 * A configuration component that paints the ports of a node realizer (a registry key).
 */
package app.table;

public interface PortPainter {
}
