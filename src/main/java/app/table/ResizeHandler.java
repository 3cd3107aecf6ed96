/*
 * A configuration component that handles the resizing of a node realizer (a registry key).
 */
package app.table;

public interface ResizeHandler {
}
