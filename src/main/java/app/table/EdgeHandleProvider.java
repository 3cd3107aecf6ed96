/*
 * A StyledItem handler that finds the handle of a styled edge at a point of a view.
 */
package app.table;

public interface EdgeHandleProvider {
  Handle findHandle(StyledItem item, GraphViewport viewport, double x, double y, HitList hits);
}
