/*
 * A marker that package constructors take to tell them from private ones; its value is not used.
 */
package app.table;

final class AccessTag {
  private AccessTag() {
  }
}
