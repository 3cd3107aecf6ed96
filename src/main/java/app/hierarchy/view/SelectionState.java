/*
 * The manager of nested graphs (groups and folder nodes) that a Graph2D can carry.
 */
package app.hierarchy.view;

public class SelectionState {
}
