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
  protected void selectionBoxAction(Rectangle var1, boolean var2) {
  }

  public void setActive(boolean var1) {
    super.setActive(var1);
    if(var1) {
      this.previousCursor = this.view.getViewCursor();
      boolean var3 = NodeRealizer.strict;
      this.view.setViewCursor(this.zoomCursor);
      if(!var3) {
        return;
      }
    }

    this.view.setViewCursor(this.previousCursor);
  }

  protected void zoomArea(Rectangle2D.Double var1, boolean var2) {
    double var3 = this.view.getZoom();
    // smallest area side, 20 pixels at the current zoom
    double var5 = 20.0 / var3;
    // Example: at zoom 2 the minimum side is 10; an area 4 wide grows to 10 and x moves left by 3,
    // keeping its center.
    if(var1.width < var5) {
      var1.x -= (var5 - var1.width) / 2.0;
      var1.width = var5;
    }

    if(var1.height < var5) {
      var1.y -= (var5 - var1.height) / 2.0;
      var1.height = var5;
    }

    // fit the area to read the target zoom and center, then restore the view
    Point2D var9 = this.view.getCenter();
    this.view.fitRectangle(var1);
    double var10 = this.view.getZoom();
    Point2D var12 = this.view.getCenter();
    this.view.setZoom(var3);
    this.view.setCenter(var9.getX(), var9.getY());
    // The final move goes through zoomToPoint, so a subclass can replace it, and starts from the
    // restored view.
    this.zoomToPoint(var10, var12);
  }

  protected void zoomToPoint(double var1, Point2D var3) {
    this.zoomAt(var1, var3, this.isZoomOnDrag());
  }

  /**
   * The view is refreshed after each zoom.
   */
  protected void zoomAt(double var1, Point2D var3, boolean var4) {
    this.view.zoomTo(var1, var3, var4);
    this.view.updateView();
  }

  public Cursor getCursor() {
    return this.zoomCursor;
  }

  public void setCursor(Cursor var1) {
    this.zoomCursor = var1;
  }

  public void setZoomOnDrag(boolean var1) {
    this.zoomOnDrag = var1;
  }

  public boolean isZoomOnDrag() {
    return this.zoomOnDrag;
  }
}
