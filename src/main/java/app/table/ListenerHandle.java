/*
 * A handler registered with a ListenerRegistrar.
 */
package app.table;

final class ListenerHandle {
  final ListenerRegistrar group;

  ListenerHandle(ListenerRegistrar group) {
    this.group = group;
  }
}
