/*
 * A configuration component that gives the tooltip of a node realizer (a registry key).
 */
package app.table;

public interface NodeTooltipProvider {
}
