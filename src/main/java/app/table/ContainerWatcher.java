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

   ContainerWatcher(ContainerMonitor monitor) {
      this.monitor = monitor;
   }

   public void componentRemoved(ContainerEvent event) {
      Component child = event.getChild();
      this.monitor.detach(child);
   }

   public void componentAdded(ContainerEvent event) {
      Component child = event.getChild();
      this.monitor.attach(child);
   }
}
