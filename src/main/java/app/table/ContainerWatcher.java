/*
 * Forwards container membership changes to a monitor: each added child is attached and each
 * removed child detached, so the monitor follows components as they come and go.
 */
package app.table;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

final class ContainerWatcher implements ContainerListener {
   private final ContainerMonitor monitor;

   ContainerWatcher(ContainerMonitor var1) {
      this.monitor = var1;
   }

   public void componentRemoved(ContainerEvent var1) {
      Component var2 = var1.getChild();
      this.monitor.detach(var2);
   }

   public void componentAdded(ContainerEvent var1) {
      Component var2 = var1.getChild();
      this.monitor.attach(var2);
   }
}
