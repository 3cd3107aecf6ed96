/*
 * A selection-box tool that zooms the view to the dragged area instead of selecting anything.
 * Activating it saves the view's cursor and shows the zoom cursor; deactivating restores the saved
 * one.
 */
package app.table;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class AreaZoomTool extends SelectionTool {
  

 
  /**
   * Passed to zoomTo as its third argument; false by default.
   */
  private boolean zoomOnDrag = false;

  private Cursor zoomCursor = Cursor.getDefaultCursor();
  private Cursor previousCursor;
  private static final long serialVersion = BitWord.of(7386444383788988232L, 7228462347207715527L, null).mix(171816795185992L);

  
  public AreaZoomTool() {
    super();
    final long var1 = 0x7253c2f0c96dL ^ serialVersion;
    this.setModeName("NAVIGATION_AREAZOOM");
  }

  /**
   * Left empty, so finishing a box selects nothing.
   */
  protected void selectionBoxAction(Rectangle box, boolean shift) {
  }

  public void setActive(boolean active) {
    super.setActive(active);
    if(active) {
      this.previousCursor = this.view.getViewCursor();
      boolean strict = NodeRealizer.strict;
      this.view.setViewCursor(this.zoomCursor);
      if(!strict) {
        return;
      }
    }

    this.view.setViewCursor(this.previousCursor);
  }

  protected void zoomArea(Rectangle2D.Double box, boolean shift) {
    double oldZoom = this.view.getZoom();
    // smallest area side, 20 pixels at the current zoom
    double minSide = 20.0 / oldZoom;
    // Example: at zoom 2 the minimum side is 10; an area 4 wide grows to 10 and x moves left by 3,
    // keeping its center.
    if(box.width < minSide) {
      box.x -= (minSide - box.width) / 2.0;
      box.width = minSide;
    }

    if(box.height < minSide) {
      box.y -= (minSide - box.height) / 2.0;
      box.height = minSide;
    }

    // fit the area to read the target zoom and center, then restore the view
    Point2D oldCenter = this.view.getCenter();
    this.view.fitRectangle(box);
    double newZoom = this.view.getZoom();
    Point2D newCenter = this.view.getCenter();
    this.view.setZoom(oldZoom);
    this.view.setCenter(oldCenter.getX(), oldCenter.getY());
    // The final move goes through zoomToPoint, so a subclass can replace it, and starts from the
    // restored view.
    this.zoomToPoint(newZoom, newCenter);
  }

  protected void zoomToPoint(double zoom, Point2D center) {
    this.zoomAt(zoom, center, this.isZoomOnDrag());
  }

  /**
   * The view is refreshed after each zoom.
   */
  protected void zoomAt(double zoom, Point2D center, boolean animate) {
    this.view.zoomTo(zoom, center, animate);
    this.view.updateView();
  }

  public Cursor getCursor() {
    return this.zoomCursor;
  }

  public void setCursor(Cursor cursor) {
    this.zoomCursor = cursor;
  }

  public void setZoomOnDrag(boolean zoomOnDrag) {
    this.zoomOnDrag = zoomOnDrag;
  }

  public boolean isZoomOnDrag() {
    return this.zoomOnDrag;
  }
}
