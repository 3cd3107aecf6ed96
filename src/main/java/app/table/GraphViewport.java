/*
 * The view of a Graph2D. Only the type is here so far; the view itself comes with the input modes.
 */
package app.table;

public class GraphViewport {
}
