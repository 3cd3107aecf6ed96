/*
 * A listener a Graph2D keeps for others to read back; the graph itself never calls it.
 */
package app.table;

public interface ObjectListener {
}
