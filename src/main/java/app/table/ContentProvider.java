/*
 * A configuration component that supplies the content of a node realizer (a registry key).
 */
package app.table;

public interface ContentProvider {
}
