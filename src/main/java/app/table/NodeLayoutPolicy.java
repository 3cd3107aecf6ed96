/*
 * A configuration component that lays out the parts of a node realizer (a registry key).
 */
package app.table;

public interface NodeLayoutPolicy {
}
