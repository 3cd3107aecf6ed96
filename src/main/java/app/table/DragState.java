/*
 * Holds a drag's x and y as two AxisCoordinate objects, built from a point plus a second pair of
 * values, together with an active flag that stays true until deactivate is called.
 */
package app.table;

import app.geom.Point;

final class DragState {
   final AxisCoordinate xAxis;
   final AxisCoordinate yAxis;
   private boolean active;

   DragState(Point point, double x, double y) {
      this.xAxis = new AxisCoordinate(this, point.getX(), x);
      this.yAxis = new AxisCoordinate(this, point.getY(), y);
      this.active = true;
   }

   boolean isActive() {
      return this.active;
   }

   void deactivate() {
      this.active = false;
   }

   /**
    * Axis 0 sets y from yShift and axis 1 sets x from xShift; any other axis value is ignored.
    */
   void setCoordinate(double xShift, double yShift, byte axis) {
      boolean singlePass = NodeRealizer.singlePass;
      switch(axis) {
      case 0:
         this.yAxis.set(yShift);
         if (!singlePass) {
            return;
         }
      case 1:
         this.xAxis.set(xShift);
      default:
      }
   }
}
