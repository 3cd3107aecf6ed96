/*
 * A StyledItem handler that makes the new labels of a styled edge.
 */
package app.table;

public interface EdgeLabelFactory {
  EdgeLabel createLabel(StyledItem item);
}
