/*
 * Builds a Toggleable for a realizer at one point in a viewport.
 */
package app.table;

public interface ConnectorFactory {
   Toggleable create(NodeRealizer realizer, GraphViewport viewport, double x, double y, HitList hits);
}
