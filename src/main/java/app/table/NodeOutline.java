/*
 * A configuration component for the outline of a node realizer (a registry key).
 */
package app.table;

public interface NodeOutline {
}
