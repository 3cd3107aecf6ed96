/*
 * Tells listeners when the GraphML core starts and finishes an item while writing or reading:
 * the graph (around the whole document), each node and each edge. The context passed along is the
 * registry of that write or read.
 */
package b.e.b;

import java.util.ArrayList;
import java.util.List;

public final class Notifier {
  public interface Listener {
    void itemStarted(Object context, Object item);

    void itemFinished(Object context, Object item);
  }

  private final List<Listener> listeners = new ArrayList<>();

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void fireStarted(Object context, Object item) {
    for (Listener listener : listeners) {
      listener.itemStarted(context, item);
    }
  }

  public void fireFinished(Object context, Object item) {
    for (Listener listener : listeners) {
      listener.itemFinished(context, item);
    }
  }
}
