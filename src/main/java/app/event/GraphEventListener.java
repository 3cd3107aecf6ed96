/*
 * Receives the notices of an app.event.GraphEvent source.
 */
package app.event;

public interface GraphEventListener {
  void onEvent(GraphEvent event);
}
