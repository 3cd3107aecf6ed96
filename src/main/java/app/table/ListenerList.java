/*
 * A list of PropertyChangeListeners that is itself a listener, forwarding each event to every
 * element in index order. A non-listener element raises ClassCastException when an event is
 * dispatched.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 * Dispatches property change events to the registered listeners.
 * 
 */
final class ListenerList extends ArrayList implements PropertyChangeListener {
  public void propertyChange(PropertyChangeEvent ev) {
    // size() is read on every pass, so a listener appended during dispatch also receives the
    // current event.
    for (int i = 0; i < size(); i++) {
      PropertyChangeListener l = (PropertyChangeListener) get(i);
      l.propertyChange(ev);
    }
  }
}
