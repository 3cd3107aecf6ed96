/*
 * Keeps a key listener on every component of a container tree as components come and go: attach
 * adds it to a component and, for a container, to all its descendants, and watches the container
 * for children added later; detach undoes that.
 */
package app.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerListener;
import java.awt.event.KeyListener;

class ContainerMonitor {
  private final KeyListener listener;
  private final ContainerListener watcher = new ContainerWatcher(this);

  ContainerMonitor(KeyListener listener) {
    this.listener = listener;
  }

  void attach(Component c) {
    c.addKeyListener(listener);
    if (c instanceof Container) {
      Container container = (Container) c;
      container.addContainerListener(watcher);
      for (int i = 0; i < container.getComponentCount(); i++) {
        attach(container.getComponent(i));
      }
    }
  }

  void detach(Component c) {
    c.removeKeyListener(listener);
    if (c instanceof Container) {
      Container container = (Container) c;
      container.removeContainerListener(watcher);
      for (int i = 0; i < container.getComponentCount(); i++) {
        detach(container.getComponent(i));
      }
    }
  }
}
