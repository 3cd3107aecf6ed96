/*
 * Forwards each lower and upper bound value to a DefaultBoundsListener that is built once, at
 * construction, for the coordinator's graphView. After the delegate has handled the value, it
 * calls the coordinator's changeHandler when one is set.
 */
package app.table;

import app.util.BoundsListener;

class ForwardingListener implements BoundsListener {
   private final BoundsListener delegate;
   private final ToolCoordinator coordinator;

   ForwardingListener(ToolCoordinator coordinator) {
      this.coordinator = coordinator;
      this.delegate = new DefaultBoundsListener(this.coordinator.graphView);
   }

   public void onLowerBound(double value) {
      this.delegate.onLowerBound(value);
      if (this.coordinator.changeHandler != null) {
         this.coordinator.changeHandler.handleChange();
      }
   }

   public void onUpperBound(double value) {
      this.delegate.onUpperBound(value);
      if (this.coordinator.changeHandler != null) {
         this.coordinator.changeHandler.handleChange();
      }
   }
}
