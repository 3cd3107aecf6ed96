/*
 * One handler of a drag: init at the press, update for every move (and the release, which comes
 * inactive), onSignal when the drag is called off, reset when the handler is done.
 */
package app.table;

interface DragHandler {
  void init(UpdateEvent event);

  void update(UpdateEvent event);

  void onSignal(UpdateEvent event);

  void reset();
}
