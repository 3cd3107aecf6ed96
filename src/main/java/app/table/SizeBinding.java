/*
 * Captures a node realizer's width and height at construction, then can either collapse the
 * realizer to zero size and mark it dirty, or put the captured size back.
 */
package app.table;

import app.util.Dimensioned;

final class SizeBinding implements Dimensioned, Restorable {
   private final double width;
   private final double height;
   private final NodeRealizer target;
   private final ToolCoordinator toolCoordinator;

   SizeBinding(ToolCoordinator coordinator, NodeRealizer target) {
      this.toolCoordinator = coordinator;
      this.width = target.getWidth();
      this.height = target.getHeight();
      this.target = target;
   }

   public double getWidth() {
      return this.width;
   }

   public double getHeight() {
      return this.height;
   }

   public void apply() {
      this.target.setSize(0.0D, 0.0D);
      this.target.setDirty(true);
   }

   /**
    * Always reapplies the size from construction time, so size changes made since then are
    * overwritten.
    */
   public void restore() {
      this.target.setSize(this.width, this.height);
   }
}
