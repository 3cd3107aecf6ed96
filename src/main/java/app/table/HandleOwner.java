/*
 * An item that can give the handle a view offers at a point.
 */
package app.table;

public interface HandleOwner {
  HandleOwner findOwner();

  Handle findHandle(GraphViewport viewport, double x, double y, HitList hits);
}
