/*
 * A configuration component that paints the text of a node realizer (a registry key).
 */
package app.table;

public interface TextPainter {
}
