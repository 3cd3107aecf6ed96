/*
 * A configuration component that paints the focus of a node realizer (a registry key).
 */
package app.table;

public interface NodeFocusPainter {
}
