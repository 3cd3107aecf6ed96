/*
 * A configuration component that gives the bounds of a node realizer (a registry key).
 */
package app.table;

public interface NodeBoundsProvider {
}
