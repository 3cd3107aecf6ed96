/*
 * A node label as layout code sees it.
 */
package app.layout;

public interface NodeLabelLayout {
}
